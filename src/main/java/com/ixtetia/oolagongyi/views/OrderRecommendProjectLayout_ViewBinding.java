/*
 * Binds OrderRecommendProjectLayout to its inflated views: the constructor looks up five required
 * views under source and stores them in the layout's fields, and unbind nulls them once. No
 * listeners are set here; the layout wires its own list callbacks.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class OrderRecommendProjectLayout_ViewBinding implements Unbinder {
  private OrderRecommendProjectLayout target;

  @UiThread
  public OrderRecommendProjectLayout_ViewBinding(OrderRecommendProjectLayout target) {
    // The layout is its own lookup root.
    this(target, target);
  }

  @UiThread
  public OrderRecommendProjectLayout_ViewBinding(OrderRecommendProjectLayout target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view is of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvBeanTip = Utils.findRequiredViewAsType(source, R.id.tv_bean_tip, "field 'mTvBeanTip'", TextView.class);
    target.mTvBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_bean_num, "field 'mTvBeanNum'", TextView.class);
    target.mTvBeanExchangeTip = Utils.findRequiredViewAsType(source, R.id.tv_bean_exchange_tip, "field 'mTvBeanExchangeTip'", TextView.class);
    target.secondMore = Utils.findRequiredViewAsType(source, R.id.second_more, "field 'secondMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRecommendProjectLayout target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvBeanTip = null;
    target.mTvBeanNum = null;
    target.mTvBeanExchangeTip = null;
    target.secondMore = null;
  }
}
