/*
 * Defines the three requests of the order-list presenter and the View2 callbacks it answers with.
 * View2 also provides the subscription container and the isActive check that the presenter
 * consults before calling back.
 */
package com.ixtetia.oolagongyi.order;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;

import java.util.List;

public interface OrderListContract {

    abstract class Presenter extends BasePresenter<View2, Destroyable> {

        /**
         * 加载列表
         *
         * @param page     分页页码
         * @param pageSize 每页的个数
         */
        abstract void loadOrders(int page, int pageSize, int type);

        /**
         * 取消回收订单
         */
        abstract void cancelOrder(final String orderNo, final String sId, final String sContent);

        /**
         * 删除回收订单
         */
        abstract void deleteOrder(String id, final int position);
    }

    interface View2 extends HasSubscriber {

        /**
         * pages is the total page count from the response. result can be null, because
         * RecycleOrderPresenter passes null when the response object is null.
         */
        void onRefreshSuccess(int pages, List<RecycleOrderInfo> result);

        void onRefreshError(int code, String msg);

        /**
         * Called for any page after the first; the list is appended, not replaced.
         */
        void onLoadMoreSuccess(int pages, List<RecycleOrderInfo> result);

        void onLoadMoreError(int code, String msg);

        //取消回收订单成功
        void onCancelSuccess(Object result);

        void onCancelError(int code, String errorMsg);

        //删除回收订单成功
        void onDeleteSuccess(Object result, int position);

        void onDeleteError(int code, String errorMsg);

        /**
         * Returns false once the view can no longer take results, and the presenter then skips its
         * callbacks.
         */
        boolean isActive();
    }
}
