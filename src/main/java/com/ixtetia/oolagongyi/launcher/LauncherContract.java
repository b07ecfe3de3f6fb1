/*
 * Contract between the launcher screen and its presenter: the presenter loads splash and
 * institution data and reports each outcome through the view's loaded or error callbacks.
 */
package com.ixtetia.oolagongyi.launcher;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.Splash;

public interface LauncherContract {
    /**
     * Extending HasSubscriber lets the presenter tie its requests to the view's disposable
     * container.
     */
    interface LauncherView extends HasSubscriber {
        void onSplashLoaded(Splash splash);

        void onSplashError(int errorCode, String msg);

        void onInstitutionLoaded(IndexInstitution institution);

        void onInstitutionError(int errorCode, String msg);

    }

    abstract class LauncherPresenter extends BasePresenter<LauncherView, Destroyable> {

        /**
         * Package-private, so only launcher-package classes can trigger the loads.
         */
        abstract void loadSplash();
        abstract void loadInstitution();

    }
}
