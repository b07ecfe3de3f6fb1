/*
 * Declares the temporary-image contract. The presenter takes an order id and a gift id. The view
 * receives either the loaded TempImageUrl or an error code with a message.
 */
package com.ixtetia.oolagongyi.record.virtual;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;

public interface TempImageContract {

    interface View2  extends HasSubscriber {

        void onTempImageLoaded(TempImageUrl tempImageUrl);

        void onError(int errorCode, String msg);
    }

    abstract class Presenter extends BasePresenter<View2, Destroyable> {

        abstract void requestTempImage(int orderId, int giftId);
    }
}
