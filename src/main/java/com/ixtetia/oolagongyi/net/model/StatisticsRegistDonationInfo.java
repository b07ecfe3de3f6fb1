/*
 * Holds five Integer counts of regist-donation statistics for a channel. RecyclerOrderLayout
 * requests it by channel code and reads only userNum and registDonationGiveBean, which fill the
 * ${coinusers!} and ${coinsum!} placeholders in the channel's description. The other three counts
 * are carried but not read there. Each field is a boxed Integer, so it stays null when never set,
 * unlike an int.
 */
package com.ixtetia.oolagongyi.net.model;

public class StatisticsRegistDonationInfo {

    private Integer userNum;

    private Integer registDonationUserNum;

    private Integer registDonationProjectUserNum;

    private Integer registDonationGiveBean;

    private Integer registDonationProjectBean;

    public Integer getUserNum() {
        return userNum;
    }

    public void setUserNum(Integer userNum) {
        this.userNum = userNum;
    }

    public Integer getRegistDonationUserNum() {
        return registDonationUserNum;
    }

    public void setRegistDonationUserNum(Integer registDonationUserNum) {
        this.registDonationUserNum = registDonationUserNum;
    }

    public Integer getRegistDonationProjectUserNum() {
        return registDonationProjectUserNum;
    }

    public void setRegistDonationProjectUserNum(Integer registDonationProjectUserNum) {
        this.registDonationProjectUserNum = registDonationProjectUserNum;
    }

    public Integer getRegistDonationGiveBean() {
        return registDonationGiveBean;
    }

    public void setRegistDonationGiveBean(Integer registDonationGiveBean) {
        this.registDonationGiveBean = registDonationGiveBean;
    }

    public Integer getRegistDonationProjectBean() {
        return registDonationProjectBean;
    }

    public void setRegistDonationProjectBean(Integer registDonationProjectBean) {
        this.registDonationProjectBean = registDonationProjectBean;
    }
}
