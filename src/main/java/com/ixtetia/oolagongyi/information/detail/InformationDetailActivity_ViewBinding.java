/*
 * Binds four views of the information detail screen into the activity's fields by id, and nulls
 * them again on unbind. The binding holds the activity as its target until unbind runs, and unbind
 * may run only once.
 */
package com.ixtetia.oolagongyi.information.detail;

import android.view.View;
import android.widget.LinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailTabLayout;
import com.ixtetia.oolagongyi.information.detail.view.InformationDetailHeadLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class InformationDetailActivity_ViewBinding implements Unbinder {
  private InformationDetailActivity target;

  @UiThread
  public InformationDetailActivity_ViewBinding(InformationDetailActivity target) {
    // With no source given, views are looked up from the window's decor view, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationDetailActivity_ViewBinding(InformationDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // has another type.
    target.mLyContainer = Utils.findRequiredViewAsType(source, R.id.ly_container, "field 'mLyContainer'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'mTabLayout'", DynamicDetailTabLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ly_header, "field 'mHeadLayout'", InformationDetailHeadLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    InformationDetailActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyContainer = null;
    target.mTabLayout = null;
    target.mHeadLayout = null;
    target.mAppBarLayout = null;
  }
}
