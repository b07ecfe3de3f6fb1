/*
 * Pairs the participation screen's view with its presenter. The presenter loads business info and
 * reports success or failure back through the view, using the view's CompositeDisposable for its
 * subscription.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;

public interface MineTakePartInContract {

    interface MineTakePartInView extends LoadingView2 {

        void showBusinessInfo(UserInformation.BusinessInfoBean businessInfoBean);

        io.reactivex.disposables.CompositeDisposable getSubscriber();

        void showBusinessInfoError(int code, String msg);

    }

    abstract class MineTakePartInBasePresenter extends BasePresenter<MineTakePartInView, Destroyable> {
        public abstract void loadBusinessInfo();
    }
}
