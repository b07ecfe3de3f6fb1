/*
 * Describes one gift exchange order. It holds the gift's id, name and picture, the quantity,
 * payment state, dates, status code and name, and the chosen attribute text. It also holds unit
 * prices in money and points, totals, and a list of MineGiftSwap items. Money fields are doubles
 * and point fields are ints. The only logic is isCancelOrder, which reads orderStatus.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A gift exchange order of mine, with its items (swapRecords).
 */
public class MineGiftOrderDetail implements Serializable {
    private int id;
    private int giftId;
    private String giftName;
    private String giftPic;
    private int number;
    /**
     * paid is an int, not a boolean; nothing in this class interprets its value.
     */
    private int paid;
    private String createAt;
    /**
     * formatDate is held beside createAt as a separate string; setting one does not update the
     * other.
     */
    private String formatDate;
    private int orderStatus;
    private String orderStatusName;
    /**
     * The chosen attribute names are held as one string rather than as a list of GiftAttrs.
     */
    private String formatGiftAttrNamesStr;
    private double giftPriceMoney;
    /**
     * Unit prices are split into money (a double) and points (an int). The totals below are stored
     * separately, so with number 2 and giftPricePoint 100, totalPoint is whatever was set; this
     * class does not compute 200.
     */
    private int giftPricePoint;
    /**
     * realAmount is stored apart from totalMoney, and this class does no arithmetic between them.
     */
    private double realAmount;
    private int totalPoint;
    private double totalMoney;
    /**
     * Null until set. getSwapRecords returns the list itself, so callers must check for null
     * before iterating.
     */
    private List<MineGiftSwap> swapRecords;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getFormatGiftAttrNamesStr() {
        return formatGiftAttrNamesStr;
    }

    public void setFormatGiftAttrNamesStr(String formatGiftAttrNamesStr) {
        this.formatGiftAttrNamesStr = formatGiftAttrNamesStr;
    }

    public double getGiftPriceMoney() {
        return giftPriceMoney;
    }

    public void setGiftPriceMoney(double giftPriceMoney) {
        this.giftPriceMoney = giftPriceMoney;
    }

    public int getGiftPricePoint() {
        return giftPricePoint;
    }

    public void setGiftPricePoint(int giftPricePoint) {
        this.giftPricePoint = giftPricePoint;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<MineGiftSwap> getSwapRecords() {
        return swapRecords;
    }

    public void setSwapRecords(List<MineGiftSwap> swapRecords) {
        this.swapRecords = swapRecords;
    }

    /**
     * Order status 3 is a cancelled order.
     */
    public boolean isCancelOrder() {
        // Compares the status code with 3 only. A new instance has orderStatus 0, so it reports
        // not cancelled until a status is set.
        return orderStatus == 3;
    }
}
