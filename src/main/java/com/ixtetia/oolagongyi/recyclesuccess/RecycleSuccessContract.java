/*
 * Defines the contract between the recycle-success screen and its presenter. The presenter makes
 * three requests, and the view answers each with one error callback and one success callback. The
 * order detail request reports through the onGetOrderDetail callbacks, the support project lookup
 * through the onGetSupportProjectInfo callbacks, and the support submission through the
 * onSupportProject callbacks.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;

public interface RecycleSuccessContract {

    /**
     * The request methods are package-private, so only classes in this package can call or
     * implement them. The view must also supply a subscriber through HasSubscriber, and the
     * presenter hands that subscriber to each request.
     */
    abstract class Presenter extends BasePresenter<RecycleSuccessContract.View2, Destroyable> {

        /**
         * 回收完成订单详情页
         *
         * @param orderId 订单ID
         */
        abstract void getRecycleOrderDetail(String orderId);


        /**
         * 获取支持的项目
         */
        abstract void getSupportProjectInfo(String projectId);

        /**
         * 支持的项目
         */
        abstract void supportProject(String projectId, int integral, int adoptionAmt);
    }


    /**
     * 回收完成订单详情页
     */
    interface View2 extends HasSubscriber {
        /**
         * 获取失败
         */
        void onGetOrderDetailError(int resultCode, String resultMsg);

        /**
         * 获取成功
         */
        void onGetOrderDetailSuccess(RecycleOrderDetail recycleOrderDetail);


        /**
         * 获取项目支持-》失败
         */
        void onGetSupportProjectInfoError(int resultCode, String resultMsg);

        /**
         * 获取项目支持-》成功
         */
        void onGetSupportProjectInfoSuccess(RecycleSupportProjectInfo supportProjectInfo);

        /**
         * 支持项目-》失败
         */
        void onSupportProjectError(int resultCode, String resultMsg);

        /**
         * 支持项目-》成功
         */
        void onSupportProjectSuccess(Object obj);
    }
}
