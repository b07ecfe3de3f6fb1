/*
 * One serializable payment line: product name, quantity in qua, and unit price as a double.
 * Nothing here computes a line total.
 */
package com.ixtetia.oolagongyi.pay.bean;

import java.io.Serializable;

/**
 * 支付订单中的一项：商品名、数量与单价
 */
public class Order implements Serializable {

    private String productName;
    private int qua;
    private double unitPrice;

    public String getProductName() {
        return productName;
    }

    public int getQua() {
        return qua;
    }

    public double getUnitPrice() {
        return unitPrice;
    }
}
