/*
 * Holds one entry of a record list: an order id, a numeric type with its display name, an item
 * name, a picture and a point value. type and typeName are separate fields, so setting one leaves
 * the other unchanged and the two can disagree if only one is set.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A record of support or exchange.
 */
public class LoveRecord implements Serializable {
    private int orderId;
    private int type;
    private String typeName;
    private String name;
    private String detailPic;
    /**
     * point is an int and defaults to 0 when it was never set.
     */
    private int point;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
