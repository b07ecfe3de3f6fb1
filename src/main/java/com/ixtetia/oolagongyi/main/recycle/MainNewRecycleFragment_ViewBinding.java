/*
 * Binds the fragment's eight annotated view fields from its root view by id and clears them again
 * on unbind. The constructor fills every field at once. unbind sets each one back to null and can
 * run only once per binding.
 */
package com.ixtetia.oolagongyi.main.recycle;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.ui.BannerView;
import com.ixtetia.oolagongyi.ui.CustomScrollView;
import com.ixtetia.oolagongyi.ui.FloatingView;

public class MainNewRecycleFragment_ViewBinding implements Unbinder {

  private MainNewRecycleFragment target;

  /**
   * Each lookup fails if the view with that id is missing or of the wrong type, so the layout must
   * contain all eight views.
   */
  @UiThread
  public MainNewRecycleFragment_ViewBinding(MainNewRecycleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycleView, "field 'recyclerView'", RecyclerOderCoreView.class);
    target.bv_banner = Utils.findRequiredViewAsType(source, R.id.bv_banner, "field 'bv_banner'", BannerView.class);
    target.v_noLogin = Utils.findRequiredViewAsType(source, R.id.v_noLogin, "field 'v_noLogin'", LinearLayout.class);
    target.bt_goLogin = Utils.findRequiredViewAsType(source, R.id.bt_goLogin, "field 'bt_goLogin'", Button.class);
    // The scroll view's id comes from the cn.jzvd R class rather than the app's own.
    target.scrollView = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
    target.customer_service_action = Utils.findRequiredViewAsType(source, R.id.customer_service_action, "field 'customer_service_action'", ImageView.class);
    // The field named mFloatingView is bound to the id recycleview.
    target.mFloatingView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mFloatingView'", FloatingView.class);
    target.webOuter = Utils.findRequiredViewAsType(source, R.id.webOuter, "field 'webOuter'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewRecycleFragment target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bv_banner = null;
    target.v_noLogin = null;
    target.bt_goLogin = null;
    target.scrollView = null;
    target.customer_service_action = null;
    target.mFloatingView = null;
    target.webOuter = null;
  }
}
