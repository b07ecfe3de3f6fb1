/*
 * Bean for the data of a completed recycle order: order id and number, user, support type and
 * points, total points, creation time and related orders. It performs no calculation, so
 * totalPoint is stored as given rather than derived from supportPoint.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.util.ArrayList;

/**
 * 添加订单成功
 */
public class NoticeOnOrderFinished {

  /**
   * Initialised empty, so getRelationOrderList returns a list rather than null unless
   * setRelationOrderList is given null.
   */
  private ArrayList<RelationOrder> relationOrderList = new ArrayList<>();
  private int recycleOrderId;
  private int userId;
  private int supportType;
  private int supportPoint;
  private int totalPoint;
  /**
   * Creation time kept as an unparsed string.
   */
  private String createTime;
  private String orderNo;

  public String getCreateTime() {
    return createTime;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public int getRecycleOrderId() {
    return recycleOrderId;
  }

  public ArrayList<RelationOrder> getRelationOrderList() {
    return relationOrderList;
  }

  public int getSupportPoint() {
    return supportPoint;
  }

  public int getSupportType() {
    return supportType;
  }

  public int getTotalPoint() {
    return totalPoint;
  }

  public int getUserId() {
    return userId;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setRecycleOrderId(int recycleOrderId) {
    this.recycleOrderId = recycleOrderId;
  }

  public void setRelationOrderList(
      ArrayList<RelationOrder> relationOrderList) {
    this.relationOrderList = relationOrderList;
  }

  public void setSupportPoint(int supportPoint) {
    this.supportPoint = supportPoint;
  }

  public void setSupportType(int supportType) {
    this.supportType = supportType;
  }

  public void setTotalPoint(int totalPoint) {
    this.totalPoint = totalPoint;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
