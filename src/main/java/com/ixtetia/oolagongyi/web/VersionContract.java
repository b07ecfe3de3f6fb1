/*
 * Pairs the version view, which supplies its disposables through HasSubscriber and receives a
 * loaded Version or an error code, with the abstract presenter whose checkVersion starts the
 * request.
 */
package com.ixtetia.oolagongyi.web;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.Version;

/**
 * 更新 view
 */
public interface VersionContract {

  interface VersionView extends HasSubscriber {

    void onVersionLoaded(Version version);

    void getVersion();

    void onVersionError(int errorCode);

  }

  abstract class VersionPresenter
      extends BasePresenter<VersionContract.VersionView, Destroyable> {

    abstract void checkVersion();
  }
}
