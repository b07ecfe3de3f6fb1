/*
 * Connects a MainWelfareFragment to five views of its layout by id. The constructor looks each one
 * up and fails if an id is missing or a view has the wrong type, and unbind sets the fields back
 * to null. No click listeners are set here; the fragment attaches its own in bindListeners. A
 * second unbind throws, because the first one clears the stored target.
 */
package com.ixtetia.oolagongyi.main.welfare;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.views.NewFloatingLayout;
import com.ixtetia.oolagongyi.views.NewIndexTitleLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainWelfareFragment_ViewBinding implements Unbinder {
  private MainWelfareFragment target;

  @UiThread
  public MainWelfareFragment_ViewBinding(MainWelfareFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTitleBar'", TitleBar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIndexTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mIndexTitleLayout'", NewIndexTitleLayout.class);
    target.mScrollMessageLayout = Utils.findRequiredViewAsType(source, R.id.ly_scroll_message, "field 'mScrollMessageLayout'", NewFloatingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWelfareFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAppBarLayout = null;
    target.mSmartRefreshLayout = null;
    target.mIndexTitleLayout = null;
    target.mScrollMessageLayout = null;
  }
}
