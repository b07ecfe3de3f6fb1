/*
 * Presenter for an order-detail screen that turns view requests into network calls and sends each
 * result or error code back to the attached view. Every public entry first checks isViewAlive,
 * starts one request from a service, and handles the reply in a ResultSubscriber built from the
 * view's subscriber, checking the view again before touching it. The main flow is
 * updateOrderFlags, which flattens the first product of the new-format order onto the order, wraps
 * it in a RecycleOrderDetail and picks one of three view renderings. Other state is small: a
 * cached share record, a RecycleService made in the constructor, and two services created on first
 * use.
 */
package com.ixtetia.oolagongyi.order.detail;

import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.api.ChannelRepository;
import com.ixtetia.oolagongyi.api.GiftApi;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.LogisticsApi;
import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.api.ShareRecordService;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogsData;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProductInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleAccountInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleMasterInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardDetailKt;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-screen state across calls, so one instance should serve one order screen; the cached
 * share record would otherwise carry over between orders.
 */
public class OrderDetailPresenterImpl extends OrderDetailContract.OrderDetailBasePresenter {
    /**
     * Created once in the constructor and shared by every method that works on recycle orders:
     * book dates, order detail, cash feedback, booking update, reward receipt, logs and price
     * confirmation.
     */
    private RecycleService orderService;
    /**
     * Filled by the first successful share-record reply and then reused by loadCertificate, which
     * makes no further request while it is set.
     */
    private ShareRecordParent shareRecord;
    private CertificateBean certificateBean;

    /**
     * Creates the GiftApi on first use and returns the same instance afterwards; only
     * loadRewardRecord calls it.
     */
    private GiftApi getGiftService() {
        if (giftService == null) {
            giftService = new GiftApi();
        }
        return giftService;
    }

    private GiftApi giftService;

    /**
     * Creates the IndexService on first use and reuses it; only updateOrderState goes through this
     * getter, while loadAccountPage makes its own instance.
     */
    private IndexService getContentService() {
        if (contentService == null) {
            contentService = new IndexService();
        }
        return contentService;
    }

    private IndexService contentService;

    public OrderDetailPresenterImpl() {
        orderService = new RecycleService();
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {

    }

    /**
     * Fetches logistics for the given order id and hands the LogisticsParent to showLogistics, or
     * the failure code and message to showNetworkError.
     */
    @Override
    void loadMasterInfo(Integer orderId) {
        // Returning early keeps the method from calling getView().getSubscriber() when no live
        // view is attached.
        if (!isViewAlive()) {
            return;
        }

        new LogisticsApi().fetchLogistics(orderId)
                .subscribe(new ResultSubscriber<LogisticsParent>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(LogisticsParent parent) {
                        // The check is repeated here because the reply arrives later, and the view
                        // may no longer be alive by then.
                        if (isViewAlive()) {
                            getView().showLogistics(parent);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showNetworkError(code, msg);
                        }
                    }
                });
    }

    /**
     * Loads the share record for an order, serving the cached copy when present; a failed request
     * reports through showMasterInfoError and leaves the cache empty, so the next call retries.
     */
    @Override
    void loadCertificate(Integer orderId) {
        if (!isViewAlive()) {
            return;
        }

        // Once set, the cached record is shown for any orderId passed later, since the cache is
        // not keyed by id.
        if (shareRecord != null) {
            getView().showShareRecord(shareRecord);
        } else {
            new ShareRecordService().queryShareRecordTypeThree(String.valueOf(orderId))
                    .subscribe(new ResultSubscriber<ShareRecordParent>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(ShareRecordParent object) {
                            if (isViewAlive()) {
                                // The reply is stored only when the view is alive, so a reply that
                                // arrives after the view is gone is dropped and not cached.
                                shareRecord = object;
                                getView().showShareRecord(object);
                            }
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            if (isViewAlive()) {
                                getView().showMasterInfoError(code, msg);
                            }
                        }
                    });
        }
    }

    @Override
    void loadAccountPage(int page, int rows) {
        // Requests one page of common questions with the given page number and row count, which
        // are passed through unchanged, and shows the list or the question error.
        if (isViewAlive()) {
            new IndexService().getCommonQuestions(page, rows)
                    .subscribe(new ResultSubscriber<List<CommonQuestion>>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(List<CommonQuestion> object) {
                            if (isViewAlive()) {
                                getView().showCommonQuestions(object);
                            }
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            if (isViewAlive()) {
                                getView().showCommonQuestionsError(code, msg);
                            }
                        }
                    });
        }
    }

    @Override
    void loadChannelDetail(String channelId) {
    }

    /**
     * Looks up channel details by the given channel name and shows them through showChannelDetail;
     * failures go to showAccountError.
     */
    @Override
    void cancelOrder(String channelName) {
        if (!isViewAlive()) {
            return;
        }

        new ChannelRepository().getChannelByName(channelName)
                .subscribe(new ResultSubscriber<ChannelDetailByChannelCode>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(ChannelDetailByChannelCode object) {
                        if (isViewAlive()) {
                            getView().showChannelDetail(object);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showAccountError(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches the support-project info for the order number and shows it; failures go to
     * showGeneralError.
     */
    @Override
    void confirmReceipt(String orderNo) {
        if (!isViewAlive()) {
            return;
        }

        new ProjectService().getOrderSupport(orderNo)
                .subscribe(new ResultSubscriber<OrderSupportProjectInfo>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(OrderSupportProjectInfo object) {
                        if (isViewAlive()) {
                            getView().showSupportProjectInfo(object);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showGeneralError(code, msg);
                        }
                    }
                });
    }

    /**
     * Calls deleteRecycleOrder for the order number; the untyped reply goes to showRefundResult
     * and failures to showCertificateError.
     */
    @Override
    void loadLogistics(String orderNo) {
        if (!isViewAlive()) {
            return;
        }

        new UserRepository().deleteRecycleOrder(orderNo)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Object object) {
                        if (isViewAlive()) {
                            getView().showRefundResult(object);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showCertificateError(code, msg);
                        }
                    }
                });
    }

    /**
     * Queries book dates for the given id; the reply maps each key to a list of strings, and the
     * LinkedHashMap keeps keys in insertion order, so the view receives them in the order they
     * were built.
     */
    @Override
    void loadQuestionInfo(String topTipId) {
        if (!isViewAlive()) {
            return;
        }

        orderService.queryBookDates(topTipId)
                .subscribe(new ResultSubscriber<LinkedHashMap<String, ArrayList<String>>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(LinkedHashMap<String, ArrayList<String>> object) {
                        if (isViewAlive()) {
                            getView().showAnswerMap(object);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showTopTipError(code, msg);
                        }
                    }
                });
    }

    /**
     * Loads the new-format order detail for openId, derives the pieces the classic detail view
     * needs, then chooses the rendering from the two flags.
     */
    @Override
    void updateOrderFlags(String openId, final boolean acceptBo, final boolean newAcceptBo) {
        if (!isViewAlive()) {
            return;
        }

        orderService.queryNewRecycleOrderDetail(openId).subscribe(new
            ResultSubscriber<NewRecycleOrderDetail>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(NewRecycleOrderDetail newOrderDetail) {
                        if (!isViewAlive()) {
                            return;
                        }

                        // These stay null when the reply itself is null, and the last branch then
                        // passes nulls to showOrderDetail.
                        RecycleMasterInfo masterInfo = null;
                        RecycleAccountInfo accountInfo = null;
                        RecycleOrderDetail orderDetail = null;
                        if (newOrderDetail != null) {
                            masterInfo = newOrderDetail.getApiReceivedInfo();
                            accountInfo = newOrderDetail.getRecycleAccountInfo();

                            // Only the first product is used: its weight display flag, category,
                            // attributes, thumbnail, type and name are copied onto the order so
                            // the view can read them from one object.
                            List<ProductInfo> products = newOrderDetail.getProductInfos();
                            if (products != null && products.size() > 0) {
                                ProductInfo product = products.get(0);
                                // The order-level show-weight value is pushed down into the
                                // product before it is passed to notifyCashFeedback.
                                product.setShowWeight(newOrderDetail.getShowWeight());
                                newOrderDetail.setCategoryName(product.getCategoryName());
                                newOrderDetail.setAttrUnitName(product.getAttrUnitName());
                                newOrderDetail.setAttrValue(product.getAttrValue());
                                newOrderDetail.setProductCategoryId(product.getCategoryId());
                                newOrderDetail.setAttributes(product.getAttributes());
                                newOrderDetail.setThumb(product.getThumb());
                                newOrderDetail.setProductType(product.getProductType());
                                newOrderDetail.setTopCategoryId(product.getTopCategoryId());
                                newOrderDetail.setProductName(product.getProductName());
                                // The cash-feedback check runs only when bike logistics are not
                                // hidden, and only when at least one product exists.
                                if (!newOrderDetail.isHideBikeLogistics()) {
                                    notifyCashFeedback(newOrderDetail.getStatus(), product);
                                }
                            }

                            // Builds the classic wrapper from the new order: logistics, the order
                            // itself, tip, payment flow, service type and the actual and expected
                            // cash prices.
                            orderDetail = new RecycleOrderDetail();
                            orderDetail.setLogistics(newOrderDetail.getLogisticsInfo());
                            RewardRecord rewardInfo = newOrderDetail.getRewardInfo();
                            if (rewardInfo != null) {
                                // A reward detail is made only when reward info exists; it starts
                                // with three null fields and the hidden gift status, then receives
                                // the allow-receive flag and the record itself.
                                RewardDetail rewardDetail = new RewardDetail(null, null, null, RewardDetailKt.GIFT_STATUS_HIDE);
                                rewardDetail.setAllowDoReceive(rewardInfo.getAllowDoReceive());
                                rewardDetail.setRecord(rewardInfo);

                                newOrderDetail.setRewardDetail(rewardDetail);
                            }
                            orderDetail.setRecycleOrder(newOrderDetail);
                            orderDetail.setCategoryOrderTip(newOrderDetail.getCategoryOrderTip());
                            orderDetail.setPaymentFlow(newOrderDetail.getPaymentFlow());
                            orderDetail.setServiceType(newOrderDetail.getServiceType());
                            orderDetail.setActualUserPaidCashPrice(newOrderDetail.getActualUserPaidCashPrice());
                            orderDetail.setExpectUserPaidCashPrice(newOrderDetail.getExpectUserPaidCashPrice());
                        }

                        // acceptBo wins over newAcceptBo: with both true the raw order goes to
                        // showRecycleOrderInfo; with only newAcceptBo it goes to
                        // showRecycleOrderSummary; with both false the wrapper plus master and
                        // account info go to showOrderDetail.
                        if (acceptBo) {
                            getView().showRecycleOrderInfo(newOrderDetail);
                        } else if (newAcceptBo) {
                            getView().showRecycleOrderSummary(newOrderDetail);
                        } else {
                            getView().showOrderDetail(orderDetail, masterInfo, accountInfo);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showOrderError(code, msg);
                    }
                });
    }

    /**
     * Sends cash-payment feedback with the given status and order type; success calls showNoData
     * and failure shows only the message through showTip, dropping the code.
     */
    @Override
    void loadRewardPage(int status, int orderType) {
        if (!isViewAlive()) {
            return;
        }

        orderService.feedBackCashPayment(status, orderType).subscribe(new
                ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Object object) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showNoData();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showTip(msg);
                    }
                });
    }

    /**
     * Asks RxUtils to evaluate a boolean from the order status and product, then passes that
     * boolean to showLoading while the view is alive; a null product does nothing.
     */
    private void notifyCashFeedback(final int status, final ProductInfo product) {
        if (product != null) {
            RxUtils.requestData(new ValueHolder<Boolean>() {
                @Override
                public Boolean getValue() {
                    // True only when status is 5, product type is 2 and no cash-payment feedback
                    // has been recorded; for example status 5 and type 2 with existing feedback
                    // gives false.
                    return status == 5 && product.getProductType() == 2 && product.getCashPaymentFeedback() == null;
                }

                @Override
                public void setValue(Boolean value) {
                    if (!isViewAlive()) {
                        return;
                    }
                    // The same boolean drives showLoading in both directions, so a false result
                    // also reaches the view.
                    getView().showLoading(value);
                }

                @Override
                public void clear() {}
            }, getView().getSubscriber());
        }
    }

    /**
     * Submits a support request with the order number, refund type and reason; the reply goes to
     * showOrderResult and failures to showRefundError.
     */
    @Override
    void loadRecycleOrderPage(String orderNo, int refundType, int refundReason) {
        if (!isViewAlive()) {
            return;
        }

        new ProjectService().submitSupport(orderNo, refundType, refundReason)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Object object) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showOrderResult(object);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showRefundError(code, msg);
                        }
                    }
                });
    }

    /**
     * Updates the booking date; order and productName are final so the callback can echo them to
     * showOrderInfo alongside the returned string.
     */
    @Override
    void loadOrderInfo(String openId, final String order, final String productName) {
        if (!isViewAlive()) {
            return;
        }

        orderService.updateBookingDate(openId, order, productName)
                .subscribe(new ResultSubscriber<String>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(String object) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showOrderInfo(object, order, productName);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showQuestionError(code, msg);
                    }
                });
    }

    /**
     * Requests reward receipt for the id; on success the caller's status, not anything from the
     * reply, is shown through showOrderStatus.
     */
    @Override
    void loadRecyclePage(Integer id, Integer status) {
        if (!isViewAlive()) {
            return;
        }

        orderService.receiveReward(id)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Object object) {
                        if (isViewAlive()) {
                            getView().showOrderStatus(status);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showSubmitError(code, msg);
                        }
                    }
                });
    }

    /**
     * A null record is ignored before any request; otherwise the gift detail is fetched by the
     * record's exchange gift id converted to a string.
     */
    @Override
    void loadRewardRecord(final RewardRecord record) {
        if (record == null || !isViewAlive()) {
            return;
        }

        getGiftService().fetchGiftDetailByKey(String.valueOf(record.getExchangeGiftId()))
        .subscribe(new ResultSubscriber<GiftDetail>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(GiftDetail object) {
                if (isViewAlive()) {
                    // The original record is handed back with the gift detail so the view can show
                    // both together.
                    getView().showGiftDetail(object, record);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                if (isViewAlive()) {
                    getView().showRewardError(code, msg);
                }
            }
        });
    }

    /**
     * Loads banners for openId, splits them into dialog and list groups, and shows the first
     * banner image of each non-empty group plus the full group.
     */
    @Override
    void updateOrderState(final String openId, final boolean showDialogBanner) {
        if (!isViewAlive()) {
            return;
        }

        // The null argument is cast to Integer so the call has a definite parameter type.
        getContentService().getBanners(openId, 18, (Integer) null)
                .map(new Function<List<Banner>, Map<String, List<Banner>>>() {
                    @Override
                    public Map<String, List<Banner>> apply(@NonNull List<Banner> banners) throws Exception {
                        // Banners with launch type 1 go to the dialog list only when
                        // showDialogBanner is true and are otherwise dropped; all other banners go
                        // to the list group.
                        List<Banner> listBanners = new ArrayList<>();
                        List<Banner> dialogBanners = new ArrayList<>();
                        Map<String, List<Banner>> maps = new HashMap<>();
                        for (Banner banner : banners) {
                            if (banner.getLaunchType() == 1) {
                                if (showDialogBanner) {
                                    dialogBanners.add(banner);
                                }
                            } else {
                                listBanners.add(banner);
                            }
                        }

                        // The dialog key is added only when dialog banners were requested, so the
                        // success handler reads it under the same flag.
                        if (showDialogBanner) {
                            maps.put("dialogBanner", dialogBanners);
                        }
                        maps.put("orderBanners", listBanners);
                        return maps;
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new ResultSubscriber<Map<String, List<Banner>>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Map<String, List<Banner>> object) {
                        // A null map ends handling without showing anything.
                        if (!isViewAlive() || object == null) {
                            return;
                        }

                        if (showDialogBanner) {
                            final List<Banner> dialogBanner = object.get("dialogBanner");
                            if (dialogBanner != null && !dialogBanner.isEmpty()) {
                                // Dialog images are sized to 280 of 375 parts of the screen width;
                                // on a 1080-pixel-wide screen that is 1080 * 280 / 375 = 806.4,
                                // cast to 806.
                                showBannerImage(dialogBanner.get(0), (int) (ScreenUtils.getScreenWidth() * 280f / 375f));
                                getView().showBanners(dialogBanner);
                            }
                        }

                        final List<Banner> orderBanners = object.get("orderBanners");
                        if (orderBanners != null && !orderBanners.isEmpty()) {
                            // List images use 355 of 375 parts: 1080 * 355 / 375 = 1022.4, cast to
                            // 1022; only the first banner of each group gets an image request.
                            showBannerImage(orderBanners.get(0), (int) (ScreenUtils.getScreenWidth() * 355f / 375f));
                            getView().showOrderBanners(orderBanners);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {}
                });
    }

    /**
     * Builds an image bean from the banner picture and width through RxUtils, then sends it to the
     * view; a null banner does nothing.
     */
    private void showBannerImage(final Banner banner, final int screenWidth) {
        if (banner != null) {
            RxUtils.requestData(new ValueHolder<ImageBean>() {
                @Override
                public ImageBean getValue() {
                    return BannerRouter.createImageBean(0, banner.getPic(), screenWidth);
                }

                @Override
                public void setValue(ImageBean value) {
                    if (!isViewAlive()) {
                        return;
                    }

                    // The split above puts only launch-type-1 banners in the dialog group, so
                    // dialog images reach showImage and list images reach showBannerImage.
                    if (banner.getLaunchType() == 1) {
                        getView().showImage(value);
                    } else {
                        getView().showBannerImage(value);
                    }
                }

                @Override
                public void clear() {}
            }, getView().getSubscriber());
        }
    }

    /**
     * Queries the log entries for a recycle order and shows them only when the reply and its log
     * list are non-null and non-empty.
     */
    @Override
    void loadOrderStatus(Integer recycleOrderId) {
        if (!isViewAlive()) {
            return;
        }

        orderService.queryMoHeLogs(recycleOrderId)
                .subscribe(new ResultSubscriber<MoHeLogsData>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(MoHeLogsData object) {
                        if (!isViewAlive() || object == null) {
                            return;
                        }

                        final List<MoHeLogBean> logs = object.getLogs();
                        if (logs != null && !logs.isEmpty()) {
                            getView().showMoHeLogs(logs);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Confirms the price for the order number; the returned string is ignored and success only
     * triggers showRefreshDone, while failures go to showCancelError.
     */
    @Override
    void confirmFinalPrice(String orderNo) {
        if (!isViewAlive()) {
            return;
        }

        orderService.confirmMoHePrice(orderNo)
                .subscribe(new ResultSubscriber<String>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(String object) {
                        if (!isViewAlive()) {
                            return;
                        }

                        getView().showRefreshDone();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showCancelError(code, msg);
                        }
                    }
                });
    }
}
