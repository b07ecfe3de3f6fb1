/*
 * Carries the outcome of a gift exchange request: the created order's ids, the cash amount and
 * bean count to pay, a prepay record id, the payment method and a needPay flag. Every member is a
 * plain field with a getter and setter, with no logic or checks between them.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class GiftExchangeResult implements Serializable {

    private String giftOrderId;
    private String orderNo;
    private double payMoney; // 需要用到的钱
    private int payOolaBean;  //需要使用的牛粪币
    private String prepayRecordId;
    // 需要兑换要显示微信/支付宝支付。
    private String payMethod;
    /**
     * Stored on its own; this class does not derive it from payMoney or payOolaBean.
     */
    private boolean needPay;

    public String getGiftOrderId() {
        return giftOrderId;
    }

    public void setGiftOrderId(String giftOrderId) {
        this.giftOrderId = giftOrderId;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public int getPayOolaBean() {
        return payOolaBean;
    }

    public void setPayOolaBean(int payOolaBean) {
        this.payOolaBean = payOolaBean;
    }

    public String getPrepayRecordId() {
        return prepayRecordId;
    }

    public void setPrepayRecordId(String prepayRecordId) {
        this.prepayRecordId = prepayRecordId;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }
}
