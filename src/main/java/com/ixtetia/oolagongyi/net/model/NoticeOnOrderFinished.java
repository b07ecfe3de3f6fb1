/*
 * Holds user and recycle order ids, an order number, point totals, a support type and support
 * points, a creation time string and a list of RelationOrder items. Each is exposed through plain
 * getters and setters with no checks.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.RelationOrder;

import java.util.ArrayList;

public class NoticeOnOrderFinished {

    private int userId;
    private int recycleOrderId;
    private String orderNo;
    /**
     * totalPoint and supportPoint are separate ints. Nothing here subtracts one from the other or
     * checks their sizes.
     */
    private int totalPoint;
    private int supportType;
    private int supportPoint;

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public int getSupportPoint() {
        return supportPoint;
    }

    public void setSupportPoint(int supportPoint) {
        this.supportPoint = supportPoint;
    }

    private String createTime;
    /**
     * Starts as an empty ArrayList, so the getter returns a non-null list unless
     * setRelationOrderList is passed null. The getter hands out the live list, so items a caller
     * adds change this object.
     */
    private ArrayList<RelationOrder> relationOrderList = new ArrayList<RelationOrder>();

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRecycleOrderId() {
        return recycleOrderId;
    }

    public void setRecycleOrderId(int recycleOrderId) {
        this.recycleOrderId = recycleOrderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<RelationOrder> getRelationOrderList() {
        return relationOrderList;
    }

    public void setRelationOrderList(ArrayList<RelationOrder> relationOrderList) {
        this.relationOrderList = relationOrderList;
    }
}
