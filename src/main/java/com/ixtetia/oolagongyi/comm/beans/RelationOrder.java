/*
 * Holds the order that a finished-order notice points to: its id, a type code, a name and points,
 * with no logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * An order that a finished-order notice refers to.
 */
public class RelationOrder implements Serializable {
    private int relationOrderId;
    /**
     * A raw int code; this class maps or checks no value.
     */
    private int orderType;
    private String name;
    /**
     * Stays 0 until set, so 0 can't be told apart from a missing value here.
     */
    private int point;

    public int getRelationOrderId() {
        return relationOrderId;
    }

    public void setRelationOrderId(int relationOrderId) {
        this.relationOrderId = relationOrderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
