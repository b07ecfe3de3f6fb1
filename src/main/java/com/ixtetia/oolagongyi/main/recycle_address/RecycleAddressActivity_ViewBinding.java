/*
 * Wires the recycle-address screen's views into RecycleAddressActivity fields by resource id, and
 * clears them again. The constructor looks up each view under a root view, casting it where the
 * field has a concrete widget type, and stores it on the target. unbind nulls the same fields and
 * drops the target, so it may run only once per binding. Both entry points are marked for the UI
 * thread.
 */
package com.ixtetia.oolagongyi.main.recycle_address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.recycle.view.MyConstraintLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.RecycleTopView;
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.RecycleTabsBottomLayout;

/**
 * Implementing Unbinder lets the activity release all its bound views through a single unbind
 * call.
 */
public class RecycleAddressActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it; unbind uses that null
   * to detect a second call.
   */
  private RecycleAddressActivity target;

  @UiThread
  public RecycleAddressActivity_ViewBinding(RecycleAddressActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found. The content view must already be set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecycleAddressActivity_ViewBinding(RecycleAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when no view with that id exists
    // under source. The typed form also fails when the view is not of the given class. Fields are
    // assigned in order, so a failure leaves the earlier fields set.
    target.type_image = Utils.findRequiredViewAsType(source, R.id.type_image, "field 'type_image'", ImageView.class);
    target.back_information = Utils.findRequiredViewAsType(source, R.id.back_information, "field 'back_information'", EditText.class);
    target.top_outer = Utils.findRequiredViewAsType(source, R.id.top_outer, "field 'top_outer'", MyConstraintLayout.class);
    target.type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'type_name'", TextView.class);
    target.count_unit = Utils.findRequiredViewAsType(source, R.id.count_unit, "field 'count_unit'", TextView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    // Untyped lookups store a plain View, so these fields accept any widget class the layout uses.
    target.select_address_outer = Utils.findRequiredView(source, R.id.select_address_outer, "field 'select_address_outer'");
    target.address_selected_outer = Utils.findRequiredView(source, R.id.address_selected_outer, "field 'address_selected_outer'");
    target.detail_address = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'detail_address'", TextView.class);
    target.detail_name_phone = Utils.findRequiredViewAsType(source, R.id.detail_name_phone, "field 'detail_name_phone'", TextView.class);
    target.select_time_outer = Utils.findRequiredView(source, R.id.select_time_outer, "field 'select_time_outer'");
    target.selected_time_outer = Utils.findRequiredView(source, R.id.selected_time_outer, "field 'selected_time_outer'");
    target.detail_time = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'detail_time'", TextView.class);
    // The field name and the id differ here: reEdit holds the view with id re_edit.
    target.reEdit = Utils.findRequiredView(source, R.id.re_edit, "field 'reEdit'");
    target.lyTabsBottom = Utils.findRequiredViewAsType(source, R.id.lyTabsBottom, "field 'lyTabsBottom'", RecycleTabsBottomLayout.class);
    target.online_outer = Utils.findRequiredView(source, R.id.online_outer, "field 'online_outer'");
    target.offline_address_outer = Utils.findRequiredView(source, R.id.offline_address_outer, "field 'offline_address_outer'");
    target.offline_title = Utils.findRequiredViewAsType(source, R.id.offline_title, "field 'offline_title'", TextView.class);
    target.phone_icon = Utils.findRequiredViewAsType(source, R.id.phone_icon, "field 'phone_icon'", ImageView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.offline_location_detail = Utils.findRequiredViewAsType(source, R.id.offline_location_detail, "field 'offline_location_detail'", TextView.class);
    target.ivAddressMore = Utils.findRequiredViewAsType(source, R.id.ivAddressMore, "field 'ivAddressMore'", ImageView.class);
    target.offline_time = Utils.findRequiredViewAsType(source, R.id.offline_time, "field 'offline_time'", TextView.class);
    target.lyTopYellowSteps = Utils.findRequiredViewAsType(source, R.id.lyTopYellowSteps, "field 'lyTopYellowSteps'", RecycleTopView.class);
    target.dup_error = Utils.findRequiredViewAsType(source, R.id.dup_error, "field 'dup_error'", TextView.class);
    target.ivDupError = Utils.findRequiredViewAsType(source, R.id.ivDupError, "field 'ivDupError'", ImageView.class);
    // These two fields do not follow their ids: mTvDateSelect holds the view with id no_time, and
    // mTvTimeRightMore holds the one with id tvTimeRightMore. Renaming either id in the layout
    // means changing it here as well.
    target.mTvDateSelect = Utils.findRequiredViewAsType(source, R.id.no_time, "field 'mTvDateSelect'", TextView.class);
    target.mTvTimeRightMore = Utils.findRequiredViewAsType(source, R.id.tvTimeRightMore, "field 'mTvTimeRightMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleAddressActivity target = this.target;
    // A second unbind call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the activity.
    this.target = null;

    // Nulling every field releases the views while the activity object may still live on. Any code
    // that touches these fields after unbind sees null.
    target.type_image = null;
    target.back_information = null;
    target.top_outer = null;
    target.type_name = null;
    target.count_unit = null;
    target.scroll_view = null;
    target.select_address_outer = null;
    target.address_selected_outer = null;
    target.detail_address = null;
    target.detail_name_phone = null;
    target.select_time_outer = null;
    target.selected_time_outer = null;
    target.detail_time = null;
    target.reEdit = null;
    target.lyTabsBottom = null;
    target.online_outer = null;
    target.offline_address_outer = null;
    target.offline_title = null;
    target.phone_icon = null;
    target.phone = null;
    target.offline_location_detail = null;
    target.ivAddressMore = null;
    target.offline_time = null;
    target.lyTopYellowSteps = null;
    target.dup_error = null;
    target.ivDupError = null;
    target.mTvDateSelect = null;
    target.mTvTimeRightMore = null;
  }
}
