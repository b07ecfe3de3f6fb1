/*
 * Presenter with no model and an empty onStart, since the activity does its own loading.
 */
package com.ixtetia.oolagongyi.supportsuccess;

import com.ixtetia.oolagongyi.comm.base.Destroyable;

public class SupportSuccessPresenter extends
    SupportSuccessContract.SupportSuccessPresenterBase {

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void onStart() {

  }

}
