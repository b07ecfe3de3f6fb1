/*
 * Pairs the presenter and view of the supported-projects screen: the presenter starts either a
 * page load or a count load, and each request answers through that request's success callback or
 * its error callback. getSubscriber gives the presenter the CompositeDisposable that request
 * subscriptions are added to.
 */
package com.ixtetia.oolagongyi.mine.mineProjectActivity;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.SupportProject;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;

import java.util.List;

public interface MineProjectContract {

    abstract class Presenter extends BasePresenter<View2, Destroyable> {
        public abstract void loadProjects(int pageIndex, int pageSize);
        public abstract void loadCoins();
    }

    public interface View2 extends LoadingView2 {

        void showListError(int errorCode, String msg);

        void showProjects(List<SupportProject> projects);

        void showBusinessInfo(UserInformation.BusinessInfoBean dCoinsSum);

        void showCoinsError(int errorCode, String msg);

        io.reactivex.disposables.CompositeDisposable getSubscriber();
    }
}
