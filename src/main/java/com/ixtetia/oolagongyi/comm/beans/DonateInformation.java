/*
 * Serializable donation record. Besides plain accessors, it turns giftAttrNames, a JSON array of
 * GiftAttr, into a display string through JsonUtils. The result is cached in giftAttrNamesStr,
 * which getFormatGiftAttrNamesStr fills only while that cache is empty.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftAttr;
import com.ixtetia.oolagongyi.comm.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class DonateInformation implements Serializable {
    /**
     * giftAttrNames : GiftAttr 列表的 JSON
     */

    private int amount;
    private String giftAttrNames;
    private int giftId;
    private String giftName;
    private int id;
    private int number;
    private String orderSn;
    private int paid;
    private String payAt;
    private String projectDetailImg;
    private int projectId;
    private String projectName;

    /**
     * Starts as "" rather than null. The setter can pre-fill or reset it, and a non-empty value
     * stops any parsing.
     */
    private String giftAttrNamesStr = "";

    public int getAmount() {
        return amount;
    }

    /**
     * Example: two attributes with tag names T1 and T2 and attribute names A1 and A2 yield
     * "T1：A1T2：A2". Each pair is joined with a full-width colon, with no separator between pairs.
     */
    public String getFormatGiftAttrNamesStr() {
        // Parses again on each call while the cache is empty and the JSON is present, for example
        // when the list parses to nothing.
        if (TextUtils.isEmpty(giftAttrNamesStr) && !TextUtils.isEmpty(giftAttrNames)) {
            giftAttrNamesStr = "";
            // The TypeToken captures List<GiftAttr> so the element type survives erasure. A null
            // result leaves the string empty.
            List<GiftAttr> list = JsonUtils.fromJsonType(giftAttrNames, new TypeToken<List<GiftAttr>>() {
            });
            if (list != null) {
                for (GiftAttr giftAttr : list) {
                    giftAttrNamesStr += giftAttr.getTagName() + "：" + giftAttr.getAttrName();
                }
            }

        }
        return giftAttrNamesStr;
    }

    public String getGiftAttrNames() {
        return giftAttrNames;
    }

    /**
     * Returns the cache as is, with no parsing, so it stays "" until getFormatGiftAttrNamesStr has
     * run.
     */
    public String getGiftAttrNamesStr() {
        return giftAttrNamesStr;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getPaid() {
        return paid;
    }

    public String getPayAt() {
        return payAt;
    }

    public String getProjectDetailImg() {
        return projectDetailImg;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGiftAttrNames(String giftAttrNames) {
        this.giftAttrNames = giftAttrNames;
    }

    public void setGiftAttrNamesStr(String giftAttrNamesStr) {
        this.giftAttrNamesStr = giftAttrNamesStr;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public void setProjectDetailImg(String projectDetailImg) {
        this.projectDetailImg = projectDetailImg;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
