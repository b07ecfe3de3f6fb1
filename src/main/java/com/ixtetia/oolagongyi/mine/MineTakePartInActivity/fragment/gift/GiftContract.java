/*
 * Declares the contract between the gift-order list screen and its presenter: the view receives a
 * page of orders with a total count, or an error code and message, and the presenter loads a page
 * by number and size.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.gift;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail;

import java.util.List;

public interface GiftContract {

  interface View2 extends LoadingView2 {

    void onError(int code, String message);

    void onDataLoaded(List<MineGiftOrderDetail> giftOrder, int totalCount);

    /**
     * Supplied to each request's subscriber by the presenter; the fragment disposes it when it is
     * destroyed.
     */
    io.reactivex.disposables.CompositeDisposable getSubscriber();
  }

  abstract class Presenter extends BasePresenter<View2, Destroyable> {

    public abstract void loadOrders(int page, int limit);
  }
}
