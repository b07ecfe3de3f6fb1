/*
 * Binds the activity's title bar and bottom tab bar from the view tree by id, failing when a view
 * is missing or has the wrong type. The single-argument constructor searches the activity's decor
 * view. unbind clears both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.ixtetia.oolagongyi.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.views.MainBottomTabLayout;

public class MainNewActivity_ViewBinding implements Unbinder {
  private MainNewActivity target;

  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mBottomTabLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tab_2, "field 'mBottomTabLayout2'",
        MainBottomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBottomTabLayout2 = null;
  }
}
