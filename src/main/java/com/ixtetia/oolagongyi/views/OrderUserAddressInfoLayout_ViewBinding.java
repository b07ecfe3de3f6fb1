/*
 * Fills the four text-view fields of OrderUserAddressInfoLayout from a view tree and clears them
 * again. ButterKnife.bind on the layout builds this binding with the layout as both target and
 * source, and unbind releases the references.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class OrderUserAddressInfoLayout_ViewBinding implements Unbinder {
  private OrderUserAddressInfoLayout target;

  @UiThread
  public OrderUserAddressInfoLayout_ViewBinding(OrderUserAddressInfoLayout target) {
    // Uses the target itself as the view tree, so the ids are searched among the layout's own
    // children.
    this(target, target);
  }

  @UiThread
  public OrderUserAddressInfoLayout_ViewBinding(OrderUserAddressInfoLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mTvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'mTvUserInfo'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvOrderModify = Utils.findRequiredViewAsType(source, R.id.tv_order_modify, "field 'mTvOrderModify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderUserAddressInfoLayout target = this.target;
    // A second unbind throws; the target is cleared first so the binding keeps no reference to the
    // layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserInfo = null;
    target.mTvAddress = null;
    target.mTvDate = null;
    target.mTvOrderModify = null;
  }
}
