/*
 * Wires OrderDetailNewActivity's view fields to views in its layout for ButterKnife and clears
 * them again on unbind. The constructor looks up each id under the source view and assigns the
 * view to the matching field, checking its type where a class is given. unbind nulls the same
 * sixteen fields and the stored target. Each binding can be unbound once, and a second unbind
 * throws.
 */
package com.ixtetia.oolagongyi.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.order.detail.layout.NewOrderDetailBottomLayout;
import com.ixtetia.oolagongyi.order.detail.layout.RecycleMasterInfoLayout;
import com.ixtetia.oolagongyi.order.detail.layout.RecycleRewardLayout;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.views.OrderDetailInfoLayout;
import com.ixtetia.oolagongyi.views.OrderLogisticsInfoLayout;
import com.ixtetia.oolagongyi.views.OrderOfflineRecycleLayout;
import com.ixtetia.oolagongyi.views.OrderUserAddressInfoLayout;

public class OrderDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private OrderDetailNewActivity target;

  @UiThread
  public OrderDetailNewActivity_ViewBinding(OrderDetailNewActivity target) {
    // With no explicit source, the whole window's decor view is searched, so every id must lie
    // inside the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailNewActivity_ViewBinding(OrderDetailNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted string names
    // the field in that error.
    target.mLayoutOrderOfflineRecycle = Utils.findRequiredViewAsType(source, R.id.ll_offline_recycle, "field 'mLayoutOrderOfflineRecycle'", OrderOfflineRecycleLayout.class);
    target.mLayoutOrderLogisticsInfo = Utils.findRequiredViewAsType(source, R.id.ll_logistics, "field 'mLayoutOrderLogisticsInfo'", OrderLogisticsInfoLayout.class);
    target.mLyOrderUserAddressInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_address, "field 'mLyOrderUserAddressInfo'", OrderUserAddressInfoLayout.class);
    target.mLayoutOrderDetailInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'mLayoutOrderDetailInfo'", OrderDetailInfoLayout.class);
    target.mViewOrderBanner = Utils.findRequiredViewAsType(source, R.id.viewOrderBanner, "field 'mViewOrderBanner'", NewBannerView.class);
    target.mRvCommonQuestion = Utils.findRequiredViewAsType(source, R.id.rv_common_question, "field 'mRvCommonQuestion'", RecyclerView.class);
    target.mGpQuestion = Utils.findRequiredViewAsType(source, R.id.gp_question, "field 'mGpQuestion'", Group.class);
    // Only v_bottom is bound as a plain View, with no type check.
    target.mViewBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mViewBottom'");
    target.lyOrderBottom = Utils.findRequiredViewAsType(source, R.id.lyOrderBottom, "field 'lyOrderBottom'", NewOrderDetailBottomLayout.class);
    target.mLyRecycleReward = Utils.findRequiredViewAsType(source, R.id.lyRecycleReward, "field 'mLyRecycleReward'", RecycleRewardLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvOrderStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'mTvOrderStatusTip'", TextView.class);
    target.ivStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_status_icon, "field 'ivStatusIcon'", ImageView.class);
    target.mLyMasterInfo = Utils.findRequiredViewAsType(source, R.id.lyMasterInfo, "field 'mLyMasterInfo'", RecycleMasterInfoLayout.class);
    target.mLyContainer = Utils.findRequiredViewAsType(source, R.id.ly_container, "field 'mLyContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailNewActivity target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views once the binding is
    // released.
    target.mLayoutOrderOfflineRecycle = null;
    target.mLayoutOrderLogisticsInfo = null;
    target.mLyOrderUserAddressInfo = null;
    target.mLayoutOrderDetailInfo = null;
    target.mViewOrderBanner = null;
    target.mRvCommonQuestion = null;
    target.mGpQuestion = null;
    target.mViewBottom = null;
    target.lyOrderBottom = null;
    target.mLyRecycleReward = null;
    target.mScrollView = null;
    target.mTvOrderStatus = null;
    target.mTvOrderStatusTip = null;
    target.ivStatusIcon = null;
    target.mLyMasterInfo = null;
    target.mLyContainer = null;
  }
}
