/*
 * Defines the order-cancel contract: the view receives cancel success, errors and the
 * cancel-reason list, while the presenter base, typed on that view with a Destroyable model,
 * declares the cancel submission and the reason loading that a subclass must implement.
 */
package com.ixtetia.oolagongyi.order.cancel;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.CancelReason;

import java.util.List;

public interface CancelOrderContract {

    interface CancelOrderView extends HasSubscriber {

        void showError(int errorCode, String msg);

        void showCancelSuccess(Object o);

        void showCancelReasons(List<CancelReason> reasons);

        void showCancelReasonsError(int errorCode, String msg);


    }

    abstract class BaseCancelOrderPresenter extends BasePresenter<CancelOrderView, Destroyable> {

        abstract void cancelOrder(int orderType, String orderNo, int reasonId, String contentText, List<String> imagePath, int channel);

        abstract void loadCancelReasons(int type);


    }

}
