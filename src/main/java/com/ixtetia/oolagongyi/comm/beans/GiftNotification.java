/*
 * Holds a notice about a gift order: a numeric id, an order number string and an integer status
 * code. The ints default to 0 and orderNo to null until they are set.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A gift order notice.
 */
public class GiftNotification implements Serializable {
    private int id;
    private String orderNo;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
