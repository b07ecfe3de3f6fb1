/*
 * Groups five totals about registration and registration donations as boxed Integer values, each
 * with a plain getter and setter.
 */
package com.ixtetia.oolagongyi.comm.beans;

/**
 * 注册捐赠数据总计实体
 */
public class StatisticsRegistDonationInfo {
    /**
     * 注册捐赠送欧拉豆
     */
    private Integer registDonationGiveBean;
    /**
     * 注册捐赠捐赠项目欧拉豆
     */
    private Integer registDonationProjectBean;
    /**
     * 注册捐赠捐赠项目人数
     */
    private Integer registDonationProjectUserNum;
    /**
     * 注册捐赠人数
     */
    private Integer registDonationUserNum;
    /**
     * 用户注册人数
     */
    private Integer userNum;

    /**
     * All five fields are Integer, not int, so each getter returns null until its setter is
     * called. Assigning the result to an int unboxes it and throws NullPointerException on null,
     * so callers should check for null first.
     */
    public Integer getRegistDonationGiveBean() {
        return registDonationGiveBean;
    }

    public Integer getRegistDonationProjectBean() {
        return registDonationProjectBean;
    }

    public Integer getRegistDonationProjectUserNum() {
        return registDonationProjectUserNum;
    }

    public Integer getRegistDonationUserNum() {
        return registDonationUserNum;
    }

    public Integer getUserNum() {
        return userNum;
    }

    public void setRegistDonationGiveBean(Integer registDonationGiveBean) {
        this.registDonationGiveBean = registDonationGiveBean;
    }

    public void setRegistDonationProjectBean(Integer registDonationProjectBean) {
        this.registDonationProjectBean = registDonationProjectBean;
    }

    public void setRegistDonationProjectUserNum(Integer registDonationProjectUserNum) {
        this.registDonationProjectUserNum = registDonationProjectUserNum;
    }

    public void setRegistDonationUserNum(Integer registDonationUserNum) {
        this.registDonationUserNum = registDonationUserNum;
    }

    public void setUserNum(Integer userNum) {
        this.userNum = userNum;
    }
}
