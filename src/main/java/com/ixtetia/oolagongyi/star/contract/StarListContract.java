/*
 * MVP contract for a star list screen. The Model loads a list filtered by instid, sort, type and a
 * nullable projectId, and likes or unlikes by instid. Each Model call reports through a
 * DataCallback and registers with a CompositeDisposable. View2 receives the loaded list, or the
 * updated entry after a like change, and provides the container. The Presenter takes list
 * positions for likes and paging arguments for loadMore, while the Model takes an instid.
 */
package com.ixtetia.oolagongyi.star.contract;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;

import io.reactivex.disposables.CompositeDisposable;

public interface StarListContract {

    interface Model extends Destroyable {
        void loadStarList(int instid, int sort, int type, Integer projectId,
                DataCallback<StarListDetail> callback, CompositeDisposable subscription);

        void like(int instid, DataCallback<StarListDetail.ResultEntity> callback, CompositeDisposable subscription);

        void cancelLike(int instid, DataCallback<StarListDetail.ResultEntity> callback, CompositeDisposable subscription);
    }

    interface View2 extends LoadingView2 {
        void onStarListLoaded(StarListDetail result);

        void onLikeSuccess(StarListDetail.ResultEntity data);

        void onCancelLikeSuccess(StarListDetail.ResultEntity data);

        CompositeDisposable getSubscriber();
    }

    abstract class Presenter extends BasePresenter<View2, Model> {
        public abstract void loadMore(Integer projectId, int pageNum, int instid);

        public abstract void like(int position);

        public abstract void cancelLike(int position);

        public abstract void refresh();
    }
}
