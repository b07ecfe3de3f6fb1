/*
 * Pairs the about screen's view and presenter: the presenter exposes loadVersion, and the view
 * receives its outcome through showVersionUpdate or showError and supplies the disposables that
 * hold the request.
 */
package com.ixtetia.oolagongyi.about.index;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.Version;

public interface AboutOlaIndexContract {

  interface AboutOlaIndexView extends HasSubscriber {
    void showVersionUpdate(Version data);

    void showError(int code, String message);
  }

  abstract class AboutOlaIndexPresenter extends BasePresenter<AboutOlaIndexView, Destroyable> {
     abstract void loadVersion();
  }
}
