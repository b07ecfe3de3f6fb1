/*
 * Declares the view callbacks and the abstract presenter for the recycle order detail screen.
 * Presenter requests cover order info, certificate, logistics, status, channel, master, account,
 * reward and question data. They also cover actions such as cancelling, confirming the final price
 * or receipt, and updating order state or flags. The view has display methods for these results,
 * plus error, loading, refresh-done and no-data callbacks. BasePresenter ties the presenter to
 * OrderDetailView, with Destroyable as the model type.
 */
package com.ixtetia.oolagongyi.order.detail;

import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleAccountInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleMasterInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 回收订单详情
 */
public interface OrderDetailContract {

    /**
     * Extends HasSubscriber so that a presenter can obtain the view's subscriber for its requests.
     */
    interface OrderDetailView extends HasSubscriber {

        /**
         * Order detail, master info and account info arrive in one call, so all three must be at
         * hand before it is made.
         */
        void showOrderDetail(RecycleOrderDetail bean, RecycleMasterInfo recycleMasterInfo,
                             RecycleAccountInfo recycleAccountInfo);

        /**
         * Takes the same three strings that loadOrderInfo receives.
         */
        void showOrderInfo(String orderNo, String og, String orderTime);

        void showCertificate(CertificateBean bean);

        void showOrderError(int code, String msg);

        void showAnswerMap(LinkedHashMap<String, ArrayList<String>> plAnswers);

        void showLogistics(LogisticsParent bean);

        void showNetworkError(int code, String msg);

        void showSupportProjectInfo(OrderSupportProjectInfo bean);

        void showRefundError(int code, String msg);

        void showOrderResult(Object obj);

        void showRefundResult(Object obj);

        void showOrderCancelError(int code, String msg);

        void showOrderStatus(Integer status);

        void showShareRecord(ShareRecordParent bean);

        void showBanners(List<Banner> bean);

        /**
         * Unlike the int codes elsewhere, showCancelError and showSubmitError take a boxed Integer
         * code, so implementations may receive null.
         */
        void showCancelError(Integer code, String msg);

        void showChannelDetail(ChannelDetailByChannelCode bean);

        void showCertificateError(int code, String msg);

        void showImage(ImageBean bean);

        void showSubmitError(Integer code, String msg);

        void showQuestionError(int code, String msg);

        void showRecycleOrderInfo(RecycleOrderInfo data);

        void showOrderBanners(List<Banner> normalBanner);

        void showGeneralError(int code, String msg);

        void showRecycleOrderSummary(RecycleOrderInfo data);

        void showCommonQuestions(List<CommonQuestion> beans);

        void showBannerImage(ImageBean bean);

        void showTip(String s);

        void showTopTipError(int code, String s);

        void showLoading(boolean b);

        void showRefreshDone();

        void showNoData();

        /**
         * Gift details and a RewardRecord are delivered together in a single call.
         */
        void showGiftDetail(GiftDetail data, RewardRecord record);

        void showRewardError(int code, String msg);

        void showAccountError(int code, String msg);

        void showMasterInfoError(int code, String msg);

        void showMoHeLogs(List<MoHeLogBean> beans);

        void showCommonQuestionsError(int code, String msg);
    }

    /**
     * All request methods are package-private abstracts, so only code in this package can invoke
     * them.
     */
    abstract class OrderDetailBasePresenter extends BasePresenter<OrderDetailView, Destroyable> {

        abstract void loadOrderInfo(String orderNo, String og, String orderTime);

        abstract void confirmFinalPrice(String orderNo);

        abstract void loadCertificate(Integer orderId);

        abstract void cancelOrder(String orderNo);

        abstract void updateOrderState(String orderNo, boolean success);

        abstract void confirmReceipt(String orderNo);

        abstract void loadRecycleOrderPage(String orderNo, int projectId, int projectType);

        abstract void loadChannelDetail(String channelCode);

        abstract void loadLogistics(String orderNo);

        abstract void loadOrderStatus(Integer recycleOrderId);

        /**
         * Two independent boolean flags are sent together with the order number.
         */
        abstract void updateOrderFlags(String orderNo, boolean bDeliver, boolean bByCourier);

        abstract void loadRecyclePage(Integer orderId, Integer giftId);

        abstract void loadRewardRecord(RewardRecord rewardRecord);

        /**
         * loadRewardPage and loadAccountPage both take a page index and a page size.
         */
        abstract void loadRewardPage(int page, int size);

        abstract void loadMasterInfo(Integer masterId);

        abstract void loadAccountPage(int page, int size);

        abstract void loadQuestionInfo(String orderId);
    }

}
