/*
 * Describes one order's donation result: order number, donation type code, cumulative and current
 * bean counts and the supported targets. The type code picks which count is shown, through
 * isSupportProject.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.util.List;

/**
 * 订单 情况
 */

public class OrderSupportProjectInfo {

    /**
     * 欧拉豆支持项目
     */
    public static final String Project_000 = "000";
    /**
     * 上门回收项目
     */
    public static final String Project_001 = "001";
    /**
     * 在线捐步数项目
     */
    public static final String Project_002 = "002";
    /**
     * 在线捐证书项目
     */
    public static final String Project_003 = "003";
    /**
     * 腾讯公益
     */
    public static final String Project_101 = "101";

    // 订单编号
    private String orderNo;
    // 支持的项目
    //000:欧拉豆支持项目	,001 支持上门回收捐赠项目 ,002支持在线捐步数项目、003支持在线捐证书项目,101支持腾讯公益活动
    private String donationType;
    // 累计捐赠欧拉豆
    private int totalBean;
    // 本次捐赠欧拉豆
    private int donationBean;
    // 支持的对象
    private List<RecycleSupportProject> target;

    public String getOrderNo() {
        return orderNo;
    }

    public int getTotalBean() {
        return totalBean;
    }

    public int getDonationBean() {
        return donationBean;
    }

    /**
     * Types 000 and 101 show totalBean, and any other type shows donationBean; for example type
     * 001 with a total of 50 and a donation of 5 shows 5.
     */
    public int getShowOlaBean() {
        if (isSupportProject()) {
            return this.totalBean;
        }
        return this.donationBean;
    }

    public List<RecycleSupportProject> getTargetList() {
        return this.target;
    }

    /**
     * The only setter here; changing the type switches getShowOlaBean between the two counts.
     */
    public void setDonationType(String donationType) {
        this.donationType = donationType;
    }

    /**
     * A null or unset donationType matches neither constant and gives false.
     */
    public boolean isSupportProject() {
        return TextUtils.equals(donationType, Project_000) ||
                TextUtils.equals(donationType, Project_101);
    }

}
