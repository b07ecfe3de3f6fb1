/*
 * Handles debounced taps on an order. When UserAgreementHelper.hasInstitution() is true, it first
 * shows the agreement dialog and leaves the rest to OrderLoginCallback. Otherwise it opens the
 * order detail at once and notifies the adapter's order listener.
 */
package com.ixtetia.oolagongyi.main.newMine.adapter;

import android.view.View;

import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;

class OrderClickListener extends DebouncedClickListener {

  final MineIndexAdapter adapter;
  final RecycleOrderInfo info;

  OrderClickListener(MineIndexAdapter adapter, RecycleOrderInfo info) {
    this.adapter = adapter;
    this.info = info;
  }


  @Override
  protected void onDebouncedClick(View v) {
    if (UserAgreementHelper.hasInstitution()) {
      UserAgreementHelper.showAgreementDialog(adapter.context, new OrderLoginCallback(this));
    } else {
      OrderDetailNewActivity.start6(adapter.context, info.getOrderNo());
      // orderListener is optional, so the notification is skipped when none is set.
      if (adapter.orderListener != null) {
        adapter.orderListener.onOrderClick(info);
      }
    }
  }
}
