/*
 * Serializable payment summary holding the order lines and the amount to pay. The amount is kept
 * as the server's string, not as a number.
 */
package com.ixtetia.oolagongyi.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付订单信息：订单明细与应付金额
 */
public class OderInfo implements Serializable {

    private List<Order> itemList;
    private String payFee;

    public List<Order> getItemList() {
        return itemList;
    }

    public String getPayFee() {
        return payFee;
    }
}
