/*
 * Fetches a temporary image URL through GiftApi and passes the result or the error to the attached
 * view. The request starts from the view, and the response can arrive after the view has gone, so
 * each step checks isViewAlive. There is no model, and onStart does nothing.
 */
package com.ixtetia.oolagongyi.record.virtual;

import com.ixtetia.oolagongyi.api.GiftApi;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class TempImagePresenter extends TempImageContract.Presenter {

    @Override
    void requestTempImage(int detailId, int giftId) {
        // Returns before subscribing, because the subscription is registered with
        // getView().getSubscriber().
        if (!isViewAlive()) {
            return;
        }

        new GiftApi().fetchTempImageUrl(detailId, giftId)
                .subscribe(new ResultSubscriber<TempImageUrl>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(TempImageUrl tempImageUrl) {
                        // Checks again, since the view may have detached while the request was
                        // running.
                        if (isViewAlive()) {
                            getView().onTempImageLoaded(tempImageUrl);
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        if (isViewAlive()) {
                            getView().onError(errorCode, msg);
                        }
                    }
                });
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {

    }
}
