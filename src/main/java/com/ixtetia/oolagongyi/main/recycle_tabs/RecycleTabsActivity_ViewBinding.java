/*
 * Binds RecycleTabsActivity's view fields to views in its layout and clears them again. The
 * constructors look up each id under the given root and assign the result to a field of the
 * activity, throwing if a required view is absent or of the wrong type. Later, unbind nulls those
 * same fields and forgets the activity. Binding must therefore happen after the layout is set, and
 * unbind may run only once per binder.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.CommonQuestionLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.EstimatedWeightLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.RecycleTopView;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.SelectRecycleWelfareLayout;
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.CustomerServiceView;
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.RecycleTabsBottomLayout;

public class RecycleTabsActivity_ViewBinding implements Unbinder {

  /**
   * Held until unbind; null afterwards marks the binder as spent.
   */
  private RecycleTabsActivity target;

  @UiThread
  public RecycleTabsActivity_ViewBinding(RecycleTabsActivity target) {
    // Uses the window's decor view as the root, so the activity must already have its content view
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecycleTabsActivity_ViewBinding(RecycleTabsActivity target,
      View source) {
    this.target = target;

    // Each description string only names the field in the exception thrown when the lookup fails.
    target.ivDigitalIcon = Utils
        .findRequiredViewAsType(source, R.id.ivDigitalIcon, "field 'ivDigitalIcon'", ImageView.class);
    // The id and field names differ here and in several later bindings (title, support_title,
    // support_item, top_type, content, number, steps, ly_customer, ly_content, ly_detail), so
    // search by id when changing the layout.
    target.tvDigitalTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvDigitalTitle'", TextView.class);
    target.tvHintYellow = Utils.findRequiredViewAsType(source, R.id.tvHintYellow, "field 'tvHintYellow'", TextView.class);
    target.ivHintYellow = Utils.findRequiredViewAsType(source, R.id.ivHintYellow, "field 'ivHintYellow'", ImageView.class);
    // findRequiredView skips the type cast, so this field, detail_outer and detail_wrap only need
    // to be some View.
    target.lyDigitalHead = Utils.findRequiredView(source, R.id.lyDigitalHead, "field 'lyDigitalHead'");
    target.tvDigitalSupportTitle = Utils
        .findRequiredViewAsType(source, R.id.tvDigitalSupportTitle, "field 'tvDigitalSupportTitle'",
            TextView.class);
    // RecyclerViews are bound without adapters or layout managers; the activity has to set those
    // itself.
    target.rvDigitalSupport = Utils
        .findRequiredViewAsType(source, R.id.rvDigitalSupport, "field 'rvDigitalSupport'", RecyclerView.class);
    target.tvSupportTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'tvSupportTitle'", TextView.class);
    target.tvSupportCity = Utils
        .findRequiredViewAsType(source, R.id.tvSupportCity, "field 'tvSupportCity'", TextView.class);
    target.rvSupportGoods = Utils
        .findRequiredViewAsType(source, R.id.support_item, "field 'rvSupportGoods'", RecyclerView.class);
    target.spaceSupportBottom = Utils
        .findRequiredViewAsType(source, R.id.spaceSupportBottom, "field 'spaceSupportBottom'", Space.class);
    target.spaceTypeTop = Utils.findRequiredViewAsType(source, R.id.spaceTypeTop, "field 'spaceTypeTop'", Space.class);
    target.rvTopType = Utils.findRequiredViewAsType(source, R.id.top_type, "field 'rvTopType'", RecyclerView.class);
    // The LinearLayout with id content backs auto_add_layout; a different container type in the
    // layout fails here with an exception.
    target.auto_add_layout = Utils.findRequiredViewAsType(source, R.id.content, "field 'auto_add_layout'", LinearLayout.class);
    target.information_unit_title = Utils
        .findRequiredViewAsType(source, R.id.information_unit_title, "field 'information_unit_title'",
            TextView.class);
    target.information_unit_content = Utils
        .findRequiredViewAsType(source, R.id.information_unit_content, "field 'information_unit_content'",
            TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.top_type_title = Utils
        .findRequiredViewAsType(source, R.id.top_type_title, "field 'top_type_title'", TextView.class);
    // Custom layouts are cast to their own classes, so replacing the element in the XML with
    // another view type breaks binding.
    target.lyCommonQuestion = Utils.findRequiredViewAsType(source, R.id.lyCommonQuestion, "field 'lyCommonQuestion'",
        CommonQuestionLayout.class);
    target.scroll_view = Utils
        .findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    target.reduce = Utils.findRequiredViewAsType(source, R.id.reduce, "field 'reduce'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberEdit'", EditText.class);
    target.lyTopSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'lyTopSteps'", RecycleTopView.class);
    target.detail_outer = Utils.findRequiredView(source, R.id.detail_outer, "field 'detail_outer'");
    target.detail_wrap = Utils.findRequiredView(source, R.id.detail_wrap, "field 'detail_wrap'");
    target.lyWeightNum = Utils.findRequiredViewAsType(source, R.id.lyWeightNum, "field 'lyWeightNum'",
        ConstraintLayout.class);
    target.lyWeightEstimated = Utils.findRequiredViewAsType(source, R.id.lyWeightEstimated, "field 'lyWeightEstimated'",
        EstimatedWeightLayout.class);
    target.lyCustomer = Utils.findRequiredViewAsType(source, R.id.ly_customer, "field 'lyCustomer'", CustomerServiceView.class);
    target.lyTabsBottom = Utils.findRequiredViewAsType(source, R.id.lyTabsBottom, "field 'lyTabsBottom'", RecycleTabsBottomLayout.class);
    target.lyRecycleWelfare = Utils.findRequiredViewAsType(source, R.id.lyRecycleWelfare, "field 'lyRecycleWelfare'",
        SelectRecycleWelfareLayout.class);
    target.spaceRecycleWelfare = Utils
        .findRequiredViewAsType(source, R.id.spaceRecycleWelfare, "field 'spaceRecycleWelfare'", Space.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", ConstraintLayout.class);
    // Adding a binding here needs a matching null assignment in unbind.
    target.lyDetail = Utils.findRequiredViewAsType(source, R.id.ly_detail, "field 'lyDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after the binder drops its reference.
    RecycleTabsActivity target = this.target;
    if (target == null) {
      // A second unbind call fails here, since the reference was nulled by the first.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Each field bound in the constructor is nulled, so reading these views after unbind gives
    // null.
    target.ivDigitalIcon = null;
    target.tvDigitalTitle = null;
    target.tvHintYellow = null;
    target.ivHintYellow = null;
    target.lyDigitalHead = null;
    target.tvDigitalSupportTitle = null;
    target.rvDigitalSupport = null;
    target.tvSupportTitle = null;
    target.tvSupportCity = null;
    target.rvSupportGoods = null;
    target.spaceSupportBottom = null;
    target.spaceTypeTop = null;
    target.rvTopType = null;
    target.auto_add_layout = null;
    target.information_unit_title = null;
    target.information_unit_content = null;
    target.unit = null;
    target.top_type_title = null;
    target.lyCommonQuestion = null;
    target.scroll_view = null;
    target.reduce = null;
    target.add = null;
    target.numberEdit = null;
    target.lyTopSteps = null;
    target.detail_outer = null;
    target.detail_wrap = null;
    target.lyWeightNum = null;
    target.lyWeightEstimated = null;
    target.lyCustomer = null;
    target.lyTabsBottom = null;
    target.lyRecycleWelfare = null;
    target.spaceRecycleWelfare = null;
    target.lyContent = null;
    target.lyDetail = null;
  }
}
