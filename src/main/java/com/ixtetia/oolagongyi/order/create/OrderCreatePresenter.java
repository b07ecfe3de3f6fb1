/*
 * Fetches the data for the order-creation screen (support project, hot activity, banners, recycle
 * order detail, share record and star list), submits the chosen support, and forwards each result
 * or error to the view. Each request creates a fresh service and subscribes with a
 * ResultSubscriber built from the view's subscriber. It checks isViewAlive both before starting
 * and again inside every callback, so a view that went away in between is not touched. Banners
 * take a second step through RxUtils.requestData, which splits them and sizes the first normal
 * banner's image. The only state kept across calls is the cached share record.
 */
package com.ixtetia.oolagongyi.order.create;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.api.ShareRecordService;
import com.ixtetia.oolagongyi.api.StarRepository;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.links.BannerRouter;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OrderCreatePresenter extends OrderCreateContract.OrderCreateBasePresenter {


    /**
     * Filled by the first successful loadShareRecord and never cleared in this class, so later
     * calls reuse it.
     */
    private ShareRecordParent shareRecord;

    @Override
    void loadOrderSupportProject(final String orderNo) {

        // Returning early here also avoids calling getView().getSubscriber() when there is no live
        // view to take it from.
        if (!isViewAlive()) {
            return;
        }

        new ProjectService().getOrderSupport(orderNo).subscribe(new ResultSubscriber<OrderSupportProjectInfo>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(OrderSupportProjectInfo bean) {
                // Checked again because the response can arrive after the view is gone.
                if (isViewAlive()) {
                    getView().showOrderSupportInfo(bean);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showOrderSupportError(code, msg);
                }
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    void loadHotActivity(int id) {

        if (!isViewAlive()) {
            return;
        }

        new SchoolActivityService().queryHotActivity(id).subscribe(new ResultSubscriber<HotActivityBean>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(HotActivityBean bean) {
                if (isViewAlive()) {
                    getView().showHotActivity(bean);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showHotActivityError(code, msg);
                }
            }
        });

    }

    @Override
    void loadBanners() {
        if (!isViewAlive()) {
            return;
        }

        // The banner type is sent as a String, so the int is converted with String.valueOf before
        // the call.
        new IndexService().getBannersByType(null, String.valueOf(18)).subscribe(new ResultSubscriber<List<Banner>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(final List<Banner> banners) {
                if (!isViewAlive()) {
                    return;
                }

                // Both lists are final so that the anonymous ValueHolder can fill them in getValue
                // and read them back in setValue.
                final ArrayList<Banner> dialogBanners = new ArrayList<>();
                final List<Banner> normalBanners = new ArrayList<>();
                RxUtils.requestData(new ValueHolder<Integer>() {

                    @Override
                    public Integer getValue() {
                        // A null or empty response leaves both lists empty, and the view then
                        // still receives two empty lists.
                        if (banners != null && banners.size() > 0) {
                            for (Banner banner : banners) {
                                // Example: a response [A (dialog), B, C] yields dialogBanners [A]
                                // and normalBanners [B, C].
                                if ((banner.isDialogBanner())) {
                                    dialogBanners.add(banner);
                                } else {
                                    normalBanners.add(banner);
                                }
                            }
                        }

                        // setValue ignores this number; the result travels through the two
                        // captured lists instead.
                        return 1;
                    }

                    @Override
                    public void setValue(Integer data) {
                        if (!isViewAlive()) {
                            return;
                        }

                        if (normalBanners != null && normalBanners.size() > 0) {
                            // Only the first normal banner is measured, and with no normal banners
                            // showBannerImageHeight is not called at all.
                            loadBannerImage(normalBanners.get(0));
                        }
                        // Normal banners are handed over before dialog banners.
                        getView().showBanners(normalBanners);
                        getView().showDialogBanners(dialogBanners);
                    }

                    @Override
                    public void clear() {

                    }
                }, getView().getSubscriber());
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showBannerError(code, msg);
                }
            }
        });
    }

    @Override
    void loadRecycleOrderDetail(String orderNo) {

        if (!isViewAlive()) {
            return;
        }

        final RecycleService service = new RecycleService();
        service.queryRecycleOrderDetail(orderNo).subscribe(new ResultSubscriber<RecycleOrderDetail>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(RecycleOrderDetail bean) {
                if (isViewAlive()) {
                    getView().showRecycleOrderDetail(bean);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showRecycleOrderError(code, msg);
                }
            }
        });

    }

    @Override
    void loadShareRecord(Integer number) {

        if (!isViewAlive()) {
            return;
        }

        // A cached record is shown at once with no request, whatever number is passed on this
        // call.
        if (shareRecord != null) {
            getView().showShareRecord(shareRecord);
        } else {
            final ShareRecordService service = new ShareRecordService();

            // The number is sent as a String; a null Integer becomes the text "null" through
            // String.valueOf(Object).
            service.queryShareRecordTypeThree(String.valueOf(number)).subscribe(new ResultSubscriber<ShareRecordParent>(getView().getSubscriber()) {
                @Override
                protected void onSuccess(ShareRecordParent shareRecordParent) {
                    if (isViewAlive()) {
                        // The record is cached only while the view is alive, so a response that
                        // arrives after the view is gone is dropped and the next call requests
                        // again.
                        shareRecord = shareRecordParent;
                        getView().showShareRecord(shareRecord);
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    if (isViewAlive()) {
                        getView().showShareRecordError(code, msg);
                    }
                }
            });
        }

    }

    @Override
    void submitOrder(final String orderNo, final int recycleType, final int projectId) {
        if (!isViewAlive()) {
            return;
        }

        final ProjectService service = new ProjectService();
        // Order number, recycle type and project id are sent together, and the raw Object response
        // is passed to the view unchanged.
        service.submitSupport(orderNo, recycleType, projectId)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Object o) {
                        if (isViewAlive()) {
                            getView().showOrderSubmitResult(o);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        if (isViewAlive()) {
                            getView().showOrderSubmitError(code, msg);
                        }
                    }
                });
    }

    @Override
    void loadStarList(int id) {
        if (!isViewAlive()) {
            return;
        }

        new StarRepository().getStarResult(id).subscribe(new ResultSubscriber<StarListDetail.ResultEntity>(getView().getSubscriber()) {

            @Override
            protected void onSuccess(StarListDetail.ResultEntity resultEntity) {
                if (isViewAlive()) {
                    getView().showStarList(resultEntity);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().showStarListError(code, msg);
                }
            }
        });
    }

    /**
     * Asks BannerRouter for an ImageBean sized to the content width and reports its height to the
     * view; a null banner is ignored.
     */
    private void loadBannerImage(final Banner normalBanner) {
        if (normalBanner != null) {
            RxUtils.requestData(new ValueHolder<ImageBean>() {
                @Override
                public ImageBean getValue() {
                    // The target width is the screen width minus R.dimen.dp_20. For example, a
                    // 1080 screen with that dimen resolving to 60 gives 1020.
                    return BannerRouter.createImageBean(0, normalBanner.getPic(), ScreenUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.dp_20));
                }

                @Override
                public void setValue(ImageBean data) {
                    if (!isViewAlive()) {
                        return;
                    }

                    // A null ImageBean still reports height 0, so a live view always gets an
                    // answer once a banner was measured.
                    if (data != null) {
                        getView().showBannerImageHeight(data.getImgHeight());
                    }else {
                        getView().showBannerImageHeight(0);
                    }
                }

                @Override
                public void clear() {
                }
            }, getView().getSubscriber());
        }
    }
}
