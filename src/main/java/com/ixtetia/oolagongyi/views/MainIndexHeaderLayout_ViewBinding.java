/*
 * Connects MainIndexHeaderLayout's annotated fields to their views and clears them again. The
 * two-argument constructor looks up each child by id under source, checks its type and stores it
 * on the target. unbind drops this binding's reference and nulls those fields, so a second unbind
 * throws IllegalStateException.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.NewBannerView;

public class MainIndexHeaderLayout_ViewBinding implements Unbinder {
  private MainIndexHeaderLayout target;

  @UiThread
  public MainIndexHeaderLayout_ViewBinding(MainIndexHeaderLayout target) {
    // Uses the layout itself as the view to search, since its children were inflated directly into
    // it.
    this(target, target);
  }

  @UiThread
  public MainIndexHeaderLayout_ViewBinding(MainIndexHeaderLayout target, View source) {
    this.target = target;

    target.mTabLeft = Utils.findRequiredViewAsType(source, R.id.tab_left, "field 'mTabLeft'", MainIndexTabLayout.class);
    target.mTabRight = Utils.findRequiredViewAsType(source, R.id.tab_right, "field 'mTabRight'", MainIndexTabLayout.class);
    target.mTabRight2 = Utils
        .findRequiredViewAsType(source, R.id.tab_right_2, "field 'mTabRight2'", MainIndexTabLayout.class);
    target.mBvBannerTop = Utils.findRequiredViewAsType(source, R.id.bv_banner_top, "field 'mBvBannerTop'", NewBannerView.class);
    target.mBvBannerBottom = Utils.findRequiredViewAsType(source, R.id.bv_banner_bottom, "field 'mBvBannerBottom'", NewBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainIndexHeaderLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields is what makes a repeated unbind fail instead of
    // silently succeeding again.
    this.target = null;

    target.mTabLeft = null;
    target.mTabRight = null;
    target.mTabRight2 = null;
    target.mBvBannerTop = null;
    target.mBvBannerBottom = null;

  }
}
