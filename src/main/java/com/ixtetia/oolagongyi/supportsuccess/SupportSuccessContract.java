/*
 * Declares the view and presenter base types for the support success page, where the view only has
 * to expose a subscriber.
 */
package com.ixtetia.oolagongyi.supportsuccess;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;

public interface SupportSuccessContract {

  interface SupportSuccessView extends HasSubscriber {

  }

  /**
   * The presenter base pairs the support success view with a Destroyable model type.
   */
  public abstract class SupportSuccessPresenterBase  extends
          BasePresenter<SupportSuccessView, Destroyable> {

  }
}
