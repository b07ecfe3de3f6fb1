/*
 * Ties an order number to a support target and a donation type code. isSupportProject reports true
 * for every code except Project_000.
 */
package com.ixtetia.oolagongyi.net.model;

import android.text.TextUtils;

/**
 * 爱心项目,爱心活动
 */
public class RecycleSupportProjectInfo {
    public static final String Project_000 = "000";//未选类型的项目类型
    public static final String Project_001 = "001";
    public static final String Project_002 = "002";
    public static final String Project_003 = "003";

    private String donationType;
    private RecycleSupportProject target;
    private String orderNo;

    public RecycleSupportProject getTarget() {
        return target;
    }

    public boolean isSupportProject() {
        // TextUtils.equals treats null as different from "000", so a null donationType counts as a
        // support project.
        return !TextUtils.equals(donationType, Project_000);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setDonationType(String donationType) {
        this.donationType = donationType;
    }
}
