/*
 * Declares the view callbacks and the abstract presenter for the order-creation screen, and marks
 * both deprecated. Each load or submit request on OrderCreateBasePresenter has two matching
 * callbacks on OrderCreateView: one for success and one for an error that carries a code and a
 * message. BasePresenter is parameterized with this view and with Destroyable as its model type.
 */
package com.ixtetia.oolagongyi.order.create;

import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public interface OrderCreateContract {

    /**
     * Extends HasSubscriber so that a presenter can fetch getSubscriber() and hand it to each
     * request callback.
     */
    interface OrderCreateView extends HasSubscriber {

        void showShareRecord(ShareRecordParent record);

        void showShareRecordError(int code, String msg);

        void showRecycleOrderError(int code, String msg);

        void showRecycleOrderDetail(RecycleOrderDetail bean);

        void showOrderSubmitResult(Object o);

        void showOrderSubmitError(int code, String msg);

        void showStarList(StarListDetail.ResultEntity resultEntity);

        void showStarListError(int code, String msg);

        void showOrderSupportInfo(OrderSupportProjectInfo bean);

        void showOrderSupportError(int code, String msg);

        void showHotActivity(HotActivityBean bean);

        void showHotActivityError(int code, String msg);

        /**
         * Banners arrive in two calls: normal ones come here as a List, and dialog ones come to
         * showDialogBanners as an ArrayList.
         */
        void showBanners(List<Banner> normalBanner);

        void showDialogBanners(ArrayList<Banner> dialogBanners);

        void showBannerError(int code, String msg);

        /**
         * Receives the height taken from the first normal banner's image, or 0 when no image info
         * could be built.
         */
        void showBannerImageHeight(int imgHeight);
    }

    /**
     * The request methods are package-private abstracts, so only code in this package can start
     * them.
     */
    abstract class OrderCreateBasePresenter extends BasePresenter<OrderCreateView, Destroyable> {

        abstract void loadShareRecord(Integer number);

        abstract void loadRecycleOrderDetail(String orderNo);

        abstract void submitOrder(String orderNo, int recycleType, int projectId);

        abstract void loadStarList(int id);

        abstract void loadOrderSupportProject(String orderNo);

        abstract void loadHotActivity(int id);

        abstract void loadBanners();
    }

}
