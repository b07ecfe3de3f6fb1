/*
 * Plain response bean for a created order. It holds credit, a boxed order id that can be null when
 * absent, an order number and a reduction stored as a double, with accessors only.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class CreateRecycleOrderResp {
    private int credit;
    private Integer orderId;
    private String orderNo;
    private double reduction;

    public int getCredit() {
        return credit;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getReduction() {
        return reduction;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }
}
