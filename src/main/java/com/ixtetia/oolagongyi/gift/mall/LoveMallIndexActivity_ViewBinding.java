package com.ixtetia.oolagongyi.gift.mall;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.mall.view.LoveMallTopSortLayout;
import com.ixtetia.oolagongyi.org.view.FloatTopTabLayout;

public final class LoveMallIndexActivity_ViewBinding implements Unbinder {
  private LoveMallIndexActivity target;

  @UiThread
  public LoveMallIndexActivity_ViewBinding(LoveMallIndexActivity target) {
    // The decor view is the lookup root, so the ids may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveMallIndexActivity_ViewBinding(LoveMallIndexActivity target, View source) {
    this.target = target;

    target.mIvTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mIvTopBg'", ImageView.class);
    // These must be the exact custom layout classes, or the typed lookup throws.
    target.mLyTopTabFloat = Utils.findRequiredViewAsType(source, R.id.ly_top_tab_float, "field 'mLyTopTabFloat'", FloatTopTabLayout.class);
    target.mLyTopSortFloat = Utils.findRequiredViewAsType(source, R.id.ly_top_sort_float, "field 'mLyTopSortFloat'", LoveMallTopSortLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    LoveMallIndexActivity target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops all view references held by the activity.
    target.mIvTopBg = null;
    target.mLyTopTabFloat = null;
    target.mLyTopSortFloat = null;
    target.mAppBarLayout = null;
  }
}
