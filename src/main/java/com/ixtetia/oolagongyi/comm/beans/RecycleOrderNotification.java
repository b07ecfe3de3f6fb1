/*
 * Holds the latest recycle order for the home page: its number, status, codes, booking date,
 * points and three images. The online and offline illustrations are both kept, and nothing here
 * chooses one. Fields are plain, with no logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The latest recycle order shown on the home page.
 */
public class RecycleOrderNotification implements Serializable {
    private String orderNo;
    /**
     * status, recycleType and bookingway are raw int codes that are stored unchecked.
     */
    private int status;
    private int recycleType;
    private String bookingdate;
    private int bookingway;
    /**
     * Stays 0 until set, so 0 can't be told apart from a missing value here.
     */
    private int totalPoint;
    private String tailImg;
    /**
     * Both illustrations are stored side by side; the caller picks one by the order's codes.
     */
    private String onLineIllustration;
    private String offLineIllustration;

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

    public int getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(int recycleType) {
        this.recycleType = recycleType;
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

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getTailImg() {
        return tailImg;
    }

    public void setTailImg(String tailImg) {
        this.tailImg = tailImg;
    }

    public String getOnLineIllustration() {
        return onLineIllustration;
    }

    public void setOnLineIllustration(String onLineIllustration) {
        this.onLineIllustration = onLineIllustration;
    }

    public String getOffLineIllustration() {
        return offLineIllustration;
    }

    public void setOffLineIllustration(String offLineIllustration) {
        this.offLineIllustration = offLineIllustration;
    }
}
