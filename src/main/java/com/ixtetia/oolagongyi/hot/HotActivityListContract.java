/*
 * Defines the hot-activity list contract: the view's result callbacks and the presenter's two
 * requests. loadList answers through the refresh or load-more pair, and getSubscriber supplies the
 * CompositeDisposable that request subscribers are built with.
 */
package com.ixtetia.oolagongyi.hot;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;

import java.util.List;

public interface HotActivityListContract {

    interface HotActivityListModel extends Destroyable {
    }

    interface HotActivityListView extends LoadingView2 {

        io.reactivex.disposables.CompositeDisposable getSubscriber();

        void onRefreshFailed(int code, String msg);

        void onLoadMoreFailed(int code, String msg);

        void onRefreshSuccess(int pages, List<HotActivityBean> datas);

        void onLoadMoreSuccess(int pages, List<HotActivityBean> datas);
    }

    abstract class HotActivityListBasePresenter extends
            BasePresenter<HotActivityListView, HotActivityListModel> {

        /**
         * Both are package-private, so only this package can call or implement them.
         */
        abstract void loadList(int page, int pageSize);

        abstract void reportClick(int id);
    }
}
