/*
 * Binds four views of a detail fragment, looked up by id from a given root view, and clears them
 * again on unbind. The constructor throws through Utils.findRequiredViewAsType if any view is
 * missing or has the wrong type. unbind works only once, because it nulls target first, so a
 * second call throws.
 */
package com.ixtetia.oolagongyi.dynamic.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailHeadLayout;
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailTabLayout;

public final class DynamicDetailDataFragment_ViewBinding implements Unbinder {
  /**
   * This is the only link to the fragment; unbind sets it to null to mark the bindings as cleared.
   */
  private DynamicDetailDataFragment target;

  @UiThread
  public DynamicDetailDataFragment_ViewBinding(DynamicDetailDataFragment target, View source) {
    this.target = target;

    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ly_header, "field 'mHeadLayout'", DynamicDetailHeadLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'mTabLayout'", DynamicDetailTabLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLyContainer = Utils.findRequiredViewAsType(source, R.id.ly_container, "field 'mLyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DynamicDetailDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails fast instead of silently nulling
    // the fields again.
    this.target = null;

    target.mHeadLayout = null;
    target.mTabLayout = null;
    target.mAppBarLayout = null;
    target.mLyContainer = null;
  }
}
