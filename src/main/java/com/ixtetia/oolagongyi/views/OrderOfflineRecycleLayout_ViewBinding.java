/*
 * Binds OrderOfflineRecycleLayout to its inflated views: the constructor looks up six required
 * views under source and stores them in the layout's fields, and unbind nulls those fields once.
 * No click listeners are attached here; the address tap is wired by the layout itself.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderOfflineRecycleLayout_ViewBinding implements Unbinder {
  private OrderOfflineRecycleLayout target;

  @UiThread
  public OrderOfflineRecycleLayout_ViewBinding(OrderOfflineRecycleLayout target) {
    // Uses the layout as its own lookup root.
    this(target, target);
  }

  @UiThread
  public OrderOfflineRecycleLayout_ViewBinding(OrderOfflineRecycleLayout target, View source) {
    this.target = target;

    // Any id missing under source, or a view of another type, makes the lookup throw during
    // construction.
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", CircleImageView.class);
    target.mTvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'mTvUserInfo'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.gp_tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.gp_tv_date, "field 'mTvDate'", TextView.class);
    target.mGpAddress = Utils.findRequiredViewAsType(source, R.id.gp_address, "field 'mGpAddress'", Group.class);
    target.mGpDate = Utils.findRequiredViewAsType(source, R.id.gp_date, "field 'mGpDate'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderOfflineRecycleLayout target = this.target;
    // Guards against a second unbind, which throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUser = null;
    target.mTvUserInfo = null;
    target.mTvAddress = null;
    target.mTvDate = null;
    target.mGpAddress = null;
    target.mGpDate = null;
  }
}
