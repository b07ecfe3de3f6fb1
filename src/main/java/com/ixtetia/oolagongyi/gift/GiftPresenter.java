/*
 * Loads one page of love gifts for a sort type and routes the outcome to the view. Each update
 * call starts a new GiftApi request tied to the view's subscriber. The view is checked for being
 * alive before sending and again when the reply arrives, so replies are dropped once it has left.
 * Page 1 goes to the refresh callbacks and any other page to the load-more ones.
 */
package com.ixtetia.oolagongyi.gift;

import com.ixtetia.oolagongyi.api.GiftApi;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class GiftPresenter extends GiftContract.GiftPresenterBase {

    @Override
    public boolean isViewAlive() {
        // Alive only if the base check passes and the view also reports itself active.
        return super.isViewAlive() && getView().isActive();
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void update(String giftType, int pageNo, int pageSize) {
        if (!isViewAlive()) {
            return;
        }
        // giftType is the list's sort order; page 1 refreshes the list, later pages append. The
        // total page count is passed back with each page.
        new GiftApi().searchLoveGifts(giftType, pageNo, pageSize, null, null)
                .subscribe(new ResultSubscriber<ResultList<LoveGift>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(ResultList<LoveGift> result) {
                        if (!isViewAlive()) {
                            return;
                        }
                        // A null result gives a null list and a page count of 1.
                        List<LoveGift> gifts = result == null ? null : result.getList();
                        int pages = result == null ? 1 : result.getPages();
                        if (pageNo == 1) {
                            getView().onRefreshGifts(pages, gifts);
                        } else {
                            getView().onLoadMoreGifts(pages, gifts);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        if (!isViewAlive()) {
                            return;
                        }
                        if (pageNo == 1) {
                            // On failure the first argument is pageNo rather than the total, so in
                            // this branch it is always 1.
                            getView().onRefreshFailed(pageNo, msg);
                        } else {
                            getView().onLoadMoreFailed(pageNo, msg);
                        }
                    }
                });
    }

}
