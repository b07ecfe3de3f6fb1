/*
 * Declares the contract between the activity-list view and its presenter. The view supplies the
 * disposable container and receives either a page of activities with the server total, or an
 * error.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.activity;

import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.MineActivity;

import java.util.List;

public interface WelfareContract {

    interface MineView extends LoadingView2 {
        io.reactivex.disposables.CompositeDisposable getSubscriber();
        void onActivitiesLoaded(List<MineActivity> mineActivities, int totalCount);
        void onLoadError(int code, String msg);

    }


    /**
     * Binds the shared base presenter to MineView with a Destroyable model type; subclasses add
     * the paged load request.
     */
    abstract class BasePresenter
            extends com.ixtetia.oolagongyi.comm.base.BasePresenter<MineView, Destroyable> {
        public abstract void loadActivities(int pageIndex, int pageSize);
    }

}
