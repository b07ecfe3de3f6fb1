/*
 * Holds the fields of a recycle order that a list shows, with two derived helpers. Fields are
 * protected, so RecycleOrderInfo can read them directly. getAttrValueStr turns a possibly null
 * attrValue into display text. isCashRecycleOrder reads productType with a null guard. Codes such
 * as status, type and bookingway are stored raw and are not checked here.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The fields of a recycle order that order lists show; RecycleOrderInfo adds the detail.
 */
public class RecycleOrderInfoInList implements Serializable {

    /**
     * Protected, so subclasses read these fields directly and skip the getters.
     */
    protected int id;
    protected String orderNo;
    protected int status;
    protected int type;
    protected String channelCode;
    protected String createTime;
    protected String remarks;
    protected String bookingdate;
    protected int bookingway;
    protected String timeSlot;
    protected String productName;
    /**
     * Boxed, so null marks an unknown type; isCashRecycleOrder checks for null before comparing.
     */
    protected Integer productType;
    protected String thumb;
    /**
     * Boxed, so null means there is no value; getAttrValueStr shows that as an empty string.
     */
    protected Integer attrValue;
    protected String attrUnitName;
    /**
     * A double, so it can hold fractional weights; it is stored as given, with no rounding here.
     */
    protected double showWeight;
    protected int totalPoint;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBookingdate() {
        return bookingdate;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    public int getBookingway() {
        return bookingway;
    }

    public void setBookingway(int bookingway) {
        this.bookingway = bookingway;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Integer getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(Integer attrValue) {
        this.attrValue = attrValue;
    }

    public String getAttrUnitName() {
        return attrUnitName;
    }

    public void setAttrUnitName(String attrUnitName) {
        this.attrUnitName = attrUnitName;
    }

    public double getShowWeight() {
        return showWeight;
    }

    public void setShowWeight(double showWeight) {
        this.showWeight = showWeight;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    /**
     * attrValue as text, "" when unknown.
     */
    public String getAttrValueStr() {
        // For example, an attrValue of 5 gives "5", and null gives "" rather than the text "null".
        return attrValue == null ? "" : String.valueOf(attrValue);
    }

    /**
     * Product type 2 is a product the user is paid cash for.
     */
    public boolean isCashRecycleOrder() {
        // The null test must come first. Comparing a null Integer with == 2 unboxes it and throws
        // NullPointerException. The comparison is by value, so a productType of 2 gives true, and
        // 1 or null gives false.
        return productType != null && productType == 2;
    }
}
