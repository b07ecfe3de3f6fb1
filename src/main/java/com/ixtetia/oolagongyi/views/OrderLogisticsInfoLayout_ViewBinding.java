/*
 * Connects OrderLogisticsInfoLayout to its inflated views: the constructor looks up four required
 * views under source, stores them in the layout's fields and routes clicks on the header text and
 * arrow to the layout's onClick. unbind reverses this once, nulling the fields and detaching both
 * click listeners.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class OrderLogisticsInfoLayout_ViewBinding implements Unbinder {
  private OrderLogisticsInfoLayout target;

  /**
   * Kept so unbind can remove the click listeners set on these two views.
   */
  private View logisticsTextView;

  private View logisticsMoreView;

  @UiThread
  public OrderLogisticsInfoLayout_ViewBinding(OrderLogisticsInfoLayout target) {
    // The layout itself serves as the root in which views are looked up.
    this(target, target);
  }

  @UiThread
  public OrderLogisticsInfoLayout_ViewBinding(final OrderLogisticsInfoLayout target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view has another type, so a
    // layout missing any of these ids fails at bind time.
    target.mRvLogistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'mRvLogistics'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_logistics, "field 'mTvLogisticsTop' and method 'onClick'");
    target.mTvLogisticsTop = Utils.castView(view, R.id.tv_logistics, "field 'mTvLogisticsTop'", TextView.class);
    logisticsTextView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, then forwards the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logistics_more, "field 'mIvLogisticsTop' and method 'onClick'");
    target.mIvLogisticsTop = Utils.castView(view, R.id.iv_logistics_more, "field 'mIvLogisticsTop'", ImageView.class);
    logisticsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLogisticsInfoLayout target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLogistics = null;
    target.mTvLogisticsTop = null;
    target.mIvLogisticsTop = null;
    target.mTvLogisticsNumber = null;

    // Detaching the listeners drops their reference to the former target.
    logisticsTextView.setOnClickListener(null);
    logisticsTextView = null;
    logisticsMoreView.setOnClickListener(null);
    logisticsMoreView = null;
  }
}
