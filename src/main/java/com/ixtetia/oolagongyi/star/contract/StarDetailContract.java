/*
 * MVP contract for a star detail list. The Model loads one page of StarListDetail for a project
 * and instid, reports through a DataCallback and ties the request to a CompositeDisposable. View2
 * receives the list entries and supplies that container, and the Presenter exposes loadList as its
 * single entry point.
 */
package com.ixtetia.oolagongyi.star.contract;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public interface StarDetailContract {

    interface Model extends Destroyable {
        void loadStarList(int projectId, int instid, int pageNo, int pageSize,
                DataCallback<StarListDetail> callback, CompositeDisposable subscription);
    }

    interface View2 extends LoadingView2 {
        void onListLoaded(int from, List<StarListDetail.ResultEntity> list);

        CompositeDisposable getSubscriber();
    }

    abstract class Presenter extends BasePresenter<View2, Model> {
        public abstract void loadList(int instid, int projectId);
    }
}
