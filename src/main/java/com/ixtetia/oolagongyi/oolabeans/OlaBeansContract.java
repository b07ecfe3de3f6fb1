/*
 * MVP contract for the beans intro screen: the presenter's loadBeans pushes a bean count, a page
 * URL and errors to the view, and the view supplies the composite that holds the presenter's
 * subscriptions.
 */
package com.ixtetia.oolagongyi.oolabeans;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.LoadingView2;

public interface OlaBeansContract {
    interface BeansView extends LoadingView2 {
        void setBeans(int beans);

        io.reactivex.disposables.CompositeDisposable getSubscriber();

        void loadUrl(String params);

        void onError(int code, String msg);
    }

    abstract class BeansPresenter extends BasePresenter<BeansView, BeansModel> {
        abstract void loadBeans();
    }

    interface BeansModel extends Destroyable {

    }
}
