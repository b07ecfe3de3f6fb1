/*
 * Fetches the latest version record and routes it to the view. Non-null data goes to
 * showVersionUpdate, a null body becomes showError with code 0, and a failure passes its own code
 * and message through.
 */
package com.ixtetia.oolagongyi.about.index;

import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class AboutOlaIndexPresenterImpl extends AboutOlaIndexContract.AboutOlaIndexPresenter {

  @Override
  public Destroyable getModel() {
    // There is no model layer here; the version request goes straight through IndexService.
    return null;
  }

  @Override
  public void onStart() {}

  @Override
  void loadVersion() {
    new IndexService().getVersion()
        .subscribe(new ResultSubscriber<Version>(getView().getSubscriber()) {
          @Override
          protected void onSuccess(Version data) {
            // The response can arrive after the view has detached, so both callbacks return early
            // in that case instead of touching getView.
            if (!isViewAttached()) {
              return;
            }

            if (data != null) {
              getView().showVersionUpdate(data);
            } else {
              getView().showError(0, "数据异常,请稍后重试");
            }
          }

          @Override
          protected void onFailure(int code, String msg) {
            if (!isViewAttached()) {
              return;
            }
            getView().showError(code, msg);
          }
        });
  }
}
