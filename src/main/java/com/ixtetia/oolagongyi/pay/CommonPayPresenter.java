/*
 * Fetches order details and starts payments through PayService, reporting back to the PayView only
 * while the fragment is still added. Network work is tied to the view's CompositeDisposable
 * through getSubscriber. Only failures of pay are reported here; success reaches the fragment
 * through its event subscription.
 */
package com.ixtetia.oolagongyi.pay;

import com.ixtetia.oolagongyi.api.PayService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.pay.bean.OderInfo;

public class CommonPayPresenter extends PayContract.BasePayPresenter {

  @Override
  void pay(String orderId) {
    if (isViewAlive()) {
      new PayService().wxPay(orderId, (code, message) -> {
        if (isViewAlive()) {
          getView().onPayFail(code, message);
        }
      }, getView().getSubscriber());
    }
  }

  @Override
  public boolean isViewAlive() {
    // Adding isActive means that callbacks arriving after the fragment is detached never reach it.
    return super.isViewAlive() && getView().isActive();
  }

  @Override
  void fetchPayParams() {
    new PayService().getPayConfig().subscribe(new ResultSubscriber<String>(getView().getSubscriber()) {
      @Override
      protected void onSuccess(String result) {
        // The config result string is handed to pay as its order ID, and failures leave the view
        // unchanged.
        pay(result);
      }

      @Override
      protected void onFailure(int errorCode, String errorMsg) {
      }
    });
  }

  @Override
  void createOrder(String orderId) {
    new PayService().getOrderInfo(Integer.valueOf(orderId)).subscribe(new ResultSubscriber<OderInfo>(getView().getSubscriber()) {
      @Override
      protected void onSuccess(OderInfo oderInfo) {
        if (isViewAlive()) {
          getView().showOrder(oderInfo);
        }
      }

      @Override
      protected void onFailure(int errorCode, String errorMsg) {
        if (isViewAlive()) {
          getView().showError(errorCode, errorMsg);
        }
      }
    });
  }

  @Override
  public void onStart() {

  }

  @Override
  public Destroyable getModel() {
    return null;
  }
}
