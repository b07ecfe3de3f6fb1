/*
 * Defines the two sides of the payment screen. PayView shows an order or an error and receives
 * payment outcomes. BasePayPresenter loads orders, starts payments and fetches the payment
 * configuration for that view.
 */
package com.ixtetia.oolagongyi.pay;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.pay.bean.OderInfo;

public interface PayContract {

  public static interface PayView extends HasSubscriber {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     */
    void onPayFail(int code, String message);

    /**
     * 订单未完成
     */
    void onOrderIncomplete();

    void showOrder(OderInfo obderInfo);

    void showError(int errorCode, String message);

    /**
     * Lets presenters check that the view is still attached before calling back into it.
     */
    boolean isActive();
  }

  public static abstract class BasePayPresenter extends BasePresenter<PayView, Destroyable> {

    /**
     * 获取订单信息
     *
     * @param orderId
     */
    abstract void createOrder(String orderId);

    /**
     * 支付
     *
     * @param orderId
     */
    abstract void pay(String orderId);

    /**
     * 获取 支付 参数配置
     */
    abstract void fetchPayParams();
  }
}
