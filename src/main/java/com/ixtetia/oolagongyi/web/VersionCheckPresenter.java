/*
 * Requests the latest version from IndexService and reports back to the attached view. A null
 * answer or a version code of 418 or lower becomes error code 10086, a higher code goes to
 * onVersionLoaded, and a failed request passes its own code to onVersionError.
 */
package com.ixtetia.oolagongyi.web;

import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

/**
 * 更新
 */
public class VersionCheckPresenter extends VersionContract.VersionPresenter {

  @Override
  void checkVersion() {
    if (!isViewAlive()) {
      return;
    }
    new IndexService().getVersion()
        .subscribe(new ResultSubscriber<Version>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(Version version) {
            // Checked again because the answer may arrive after the view has gone.
            if (!isViewAlive()) {
              return;
            }
            if (version == null || version.getVersionCode() <= 418) {
              getView().onVersionError(10086);
            } else {
              getView().onVersionLoaded(version);
            }
          }

          @Override
          protected void onFailure(int code, String msg) {
            if (!isViewAlive()) {
              return;
            }
            getView().onVersionError(code);
          }
        });
  }

  @Override
  public void onStart() {
  }

  @Override
  public Destroyable getModel() {
    return null;
  }
}
