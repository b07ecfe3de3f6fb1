/*
 * Copies the title bar view, found by id in the given source view, into the fragment's mTitleBar
 * field, and clears that field on unbind.
 */
package com.ixtetia.oolagongyi.main.index;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.TitleBar;

public final class MainNewIndexFragment2_ViewBinding implements Unbinder {
  private MainNewIndexFragment2 target;

  @UiThread
  public MainNewIndexFragment2_ViewBinding(MainNewIndexFragment2 target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    MainNewIndexFragment2 target = this.target;
    // Because target is nulled on the first call, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
