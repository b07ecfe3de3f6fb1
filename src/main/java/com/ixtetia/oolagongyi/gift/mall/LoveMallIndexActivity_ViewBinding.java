/*
 * Binds the mall index screen's four views: the top background image, a floating tab layout, a
 * sort layout and the app bar. Each is fetched by id and cast to its declared type, and unbind
 * resets them to null.
 */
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
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveMallIndexActivity_ViewBinding(LoveMallIndexActivity target, View source) {
    this.target = target;

    target.topBgImage = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'topBgImage'", ImageView.class);
    // Cast to custom layout classes, so a view of another type under that id fails the binding.
    target.floatTopTab = Utils.findRequiredViewAsType(source, R.id.ly_top_tab_float, "field 'floatTopTab'", FloatTopTabLayout.class);
    target.topSortLayout = Utils.findRequiredViewAsType(source, R.id.ly_top_sort_float, "field 'topSortLayout'", LoveMallTopSortLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    LoveMallIndexActivity target = this.target;
    // Only the first unbind succeeds, and later ones throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBgImage = null;
    target.floatTopTab = null;
    target.topSortLayout = null;
    target.appBarLayout = null;
  }
}
