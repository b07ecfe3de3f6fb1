/*
 * Extends the list-row order record with detail fields and builds display strings from them. The
 * getters for product name, booking date, time slot and attributes turn null into an empty string,
 * and the two string builders read through those getters. The cancel-button rule combines the
 * status from the superclass with the shipper code compared against ShipperCode.JD.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfoInList;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderTag;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.utils.DateUtils;

import java.util.ArrayList;

public class RecycleOrderInfo extends RecycleOrderInfoInList {

    private String categoryName;

    private boolean isLogistics;

    private int evaluated;

    /**
     * Starts empty so getOrderDetailTags gives an empty list, not null, unless null is set.
     */
    private ArrayList<RecycleOrderTag> orderDetailTags = new ArrayList<>();

    private String shipperCode;

    /**
     * 积分标签：0否 1是 物流使用
     */
    private int isSendBean;



    private String attributes;

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isLogistics() {
        return isLogistics;
    }

    public void setLogistics(boolean logistics) {
        isLogistics = logistics;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public int getEvaluated() {
        return evaluated;
    }

    public ArrayList<RecycleOrderTag> getOrderDetailTags() {
        return orderDetailTags;
    }

    public void setOrderDetailTags(ArrayList<RecycleOrderTag> orderDetailTags) {
        this.orderDetailTags = orderDetailTags;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public int getIsSendBean() {
        return isSendBean;
    }

    /**
     * True only for exactly 1; 0 and any other value give false.
     */
    public boolean isSendBean(){
        return (isSendBean == 1);
    }

    public void setIsSendBean(int isSendBean) {
        this.isSendBean = isSendBean;
    }

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    @Override
    public String getProductName() {
        // Null from the superclass becomes an empty string, so the display builders never append
        // the word null for it.
        return (super.getProductName() == null) ? "" : super.getProductName();
    }

    @Override
    public String getBookingdate() {
        return (super.getBookingdate() == null) ? "" : super.getBookingdate();
    }

    @Override
    public String getTimeSlot() {
        return (super.getTimeSlot() == null) ? "" : super.getTimeSlot();
    }

    public String getAttributes() {
        return (attributes == null) ? "" : attributes;
    }

    /**
     * 获取报价品名信息，供界面显示
     *
     * @return 报价品名信息
     */
    public String getRecycleProductInfo() {
        StringBuilder itemAttr = new StringBuilder();
        String attr = getAttributes();

        // Attributes are wrapped as " (text)" only when non-empty; otherwise attr stays the empty
        // string and adds nothing.
        if (!TextUtils.isEmpty(attr)) {
            itemAttr.append(" (");
            itemAttr.append(getAttributes());
            itemAttr.append(")");
            attr = itemAttr.toString();
        }

        // Starts a fresh builder, since the first one was used only to wrap the attributes.
        itemAttr = new StringBuilder();
        itemAttr.append("【");
        itemAttr.append(getCategoryName());
        itemAttr.append("】");
        itemAttr.append(getProductName());
        // With category A, product B, attributes C, value 2 and unit kg, the result is "【A】B (C)
        // *2kg"; with no attributes it is "【A】B *2kg".
        itemAttr.append(attr);
        itemAttr.append(" *");
        itemAttr.append(getAttrValue());
        itemAttr.append(getAttrUnitName());
        return String.valueOf(itemAttr);
    }

    /**
     * 获取预约信息，供界面显示
     * @return 预约信息
     */
    public String getRecycleBookingDateInfo() {
        StringBuilder itemPrice = new StringBuilder();

        // The booking date is reformatted from the yyyy-MM-dd pattern to the Chinese
        // year-month-day pattern, then followed by a space, the Chinese weekday for the same date
        // and the time slot in brackets.
        itemPrice.append(DateUtils.reformatDate(getBookingdate(), "yyyy-MM-dd", "yyyy年MM月dd日"));
        itemPrice.append(" ");
        itemPrice.append(DateUtils.getWeekdayCn(getBookingdate()));
        itemPrice.append("(");
        itemPrice.append(getTimeSlot());
        itemPrice.append(")");
        return String.valueOf(itemPrice);
    }

    // Cancel is shown for status <= 2, or for status 3/4 unless shipped by JD
    public boolean isShowCancelButton() {
        // ShipperCode.JD.equals is called on the constant, so a null shipper code counts as not JD
        // and still allows cancel for status 3 or 4.
        return ((getStatus() == 3 || getStatus() == 4) && !ShipperCode.JD.equals(getShipperCode())) || getStatus() <= 2;
    }
}
