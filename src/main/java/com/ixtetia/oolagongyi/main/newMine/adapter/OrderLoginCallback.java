/*
 * Finishes an order tap that OrderClickListener deferred to the agreement dialog. On acceptance it
 * opens that order's detail and notifies the adapter's optional order listener, the same steps the
 * tap takes without the dialog. Refusal does nothing.
 */
package com.ixtetia.oolagongyi.main.newMine.adapter;

import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;

class OrderLoginCallback implements UserAgreementHelper.AgreementCallback {

  final OrderClickListener listener;

  OrderLoginCallback(OrderClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAccepted() {
    OrderDetailNewActivity.start6(listener.adapter.context, listener.info.getOrderNo());
    if (listener.adapter.orderListener != null) {
      listener.adapter.orderListener.onOrderClick(listener.info);
    }
  }

  @Override
  public void onRefused() {

  }
}
