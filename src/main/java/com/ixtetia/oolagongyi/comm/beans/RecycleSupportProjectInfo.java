/*
 * Wraps a donation order number, its RecycleSupportProject target and a donation type code that
 * decides whether the order counts as supporting a project.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

public class RecycleSupportProjectInfo {
    public static final String Project_000 = "000";
    public static final String Project_001 = "001";
    public static final String Project_002 = "002";
    public static final String Project_003 = "003";

    private String donationType;
    private String orderNo;
    private RecycleSupportProject target;

    public String getOrderNo() {
        return orderNo;
    }

    public RecycleSupportProject getTarget() {
        return target;
    }

    /**
     * TextUtils.equals is null-safe, so only a type of exactly "000" returns false; a null or
     * unset donationType returns true.
     */
    public boolean isSupportProject() {
        return !TextUtils.equals(donationType, Project_000);
    }

    public void setDonationType(String donationType) {
        this.donationType = donationType;
    }
}
