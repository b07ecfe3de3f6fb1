/*
 * Paged-list contract. ListView2 receives one page of items or an error, and supplies the
 * CompositeDisposable that request subscriptions join. ListPresenter requests a page by number and
 * size, and records that an item was read by its id.
 */
package com.ixtetia.oolagongyi.newInformation.activity;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public interface ActivityContract {

  interface ListView2<V> extends LoadingView2 {

    void onDataLoaded(List<V> data, int pageCount);

    void onLoadError(int code, String message);

    /**
     * Presenters pass this to their subscribers, so requests stop when the view disposes it.
     */
    CompositeDisposable getSubscriber();

  }

  abstract class ListPresenter<T> extends BasePresenter<ListView2<T>, Destroyable> {

    public abstract void loadPage(int page, int pageSize);

    public abstract void markRead(int id);

  }

}
