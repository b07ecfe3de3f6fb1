/*
 * Mutable bean describing one recycling channel: its images, location, contact and opening
 * details, display switches, timing status and the project a recycling supports. Most fields have
 * a getter and a setter that pass values straight through. The project fields projectId,
 * projectName and projectType have no setters, and in this class only $_replaceProject writes
 * them. The remaining helpers turn raw codes into booleans on each call: onlineType into
 * isOnLineType, the three show flags into the isShow checks, and timeStatus into
 * isRecycleChannelError.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;
import java.io.Serializable;

/**
 * A recycling channel (an activity page or an offline recycling point) looked up by its code.
 */
public class ChannelDetailByChannelCode implements Serializable {
    private int id;
    private String code;
    private String name;
    private String img;
    /**
     * img, mainImg, topImg, tailImg and bannerImg are separate picture fields with no fallback
     * between them, and an unset one stays null.
     */
    private String mainImg;
    private String topImg;
    private String tailImg;
    private String bannerImg;
    /**
     * displayInfo is kept as the raw int, and no helper here reads it.
     */
    private int displayInfo;
    private String placeholder;
    /**
     * provinceName, city, cityName, areatName and address describe the channel's location as
     * given, and nothing here joins them into one line.
     */
    private String provinceName;
    private String city;
    private String cityName;
    private String areatName;
    private String address;
    private String officePartnerName;
    /**
     * The offline service name and address sit beside the general address fields, and each is
     * returned as set.
     */
    private String offLineServiceName;
    private String offLineServiceAddress;
    /**
     * businessHours and channelConnectTel are paired with the flags read by isShowBusinessTime and
     * isShowPhone. Hiding an item does not clear the text itself.
     */
    private String businessHours;
    private String channelConnectTel;
    /**
     * onlineType is held as text and compared as text in isOnLineType, and an unset value is null.
     */
    private String onlineType;
    /**
     * The online begin and end times are text with no parsing, and this class does not compare
     * them with timeStatus.
     */
    private String onlineBeginTime;
    private String onlineEndTime;
    /**
     * The three show flags are ints where 1 means hide, so the default 0 means show.
     */
    private int showLineAddrs;
    private int showBusinessTime;
    private int showChannelConnectTel;
    /**
     * showRegistDonation and its info text have no helper here, and both are returned raw.
     */
    private int showRegistDonation;
    private String showRegistDonationInfo;
    /**
     * The accessors isBusiness and setBusiness give bean tools a property named business, not
     * isBusiness.
     */
    private boolean isBusiness;
    /**
     * openShare, recycleType and recycleProfit are raw ints, and no code here maps their values.
     */
    private int openShare;
    private int recycleType;
    private int recycleProfit;
    /**
     * Both targets are null when absent. DonationTarget is nested in this class, while
     * RecycleReward comes from the kotlin beans package.
     */
    private DonationTarget donationTarget;
    private RecycleReward recycleRewardTarget;
    /**
     * Raw status code read by isRecycleChannelError, 0 when unset.
     */
    private int timeStatus;
    /**
     * beginTime is text, and nothing here compares it with the current time.
     */
    private String beginTime;
    /**
     * projectId and projectType are Strings, and $_replaceProject writes projectType as the
     * decimal text of an int.
     */
    private String projectId;
    private String projectName;
    private String projectType;
    /**
     * recycleProfitBean has only a getter and is never written in this class.
     */
    private int recycleProfitBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    public String getTailImg() {
        return tailImg;
    }

    public void setTailImg(String tailImg) {
        this.tailImg = tailImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public int getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(int displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreatName() {
        return areatName;
    }

    public void setAreatName(String areatName) {
        this.areatName = areatName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOfficePartnerName() {
        return officePartnerName;
    }

    public void setOfficePartnerName(String officePartnerName) {
        this.officePartnerName = officePartnerName;
    }

    public String getOffLineServiceName() {
        return offLineServiceName;
    }

    public void setOffLineServiceName(String offLineServiceName) {
        this.offLineServiceName = offLineServiceName;
    }

    public String getOffLineServiceAddress() {
        return offLineServiceAddress;
    }

    public void setOffLineServiceAddress(String offLineServiceAddress) {
        this.offLineServiceAddress = offLineServiceAddress;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getChannelConnectTel() {
        return channelConnectTel;
    }

    public void setChannelConnectTel(String channelConnectTel) {
        this.channelConnectTel = channelConnectTel;
    }

    public String getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(String onlineType) {
        this.onlineType = onlineType;
    }

    public String getOnlineBeginTime() {
        return onlineBeginTime;
    }

    public void setOnlineBeginTime(String onlineBeginTime) {
        this.onlineBeginTime = onlineBeginTime;
    }

    public String getOnlineEndTime() {
        return onlineEndTime;
    }

    public void setOnlineEndTime(String onlineEndTime) {
        this.onlineEndTime = onlineEndTime;
    }

    public int getShowLineAddrs() {
        return showLineAddrs;
    }

    public void setShowLineAddrs(int showLineAddrs) {
        this.showLineAddrs = showLineAddrs;
    }

    public int getShowBusinessTime() {
        return showBusinessTime;
    }

    public void setShowBusinessTime(int showBusinessTime) {
        this.showBusinessTime = showBusinessTime;
    }

    public int getShowChannelConnectTel() {
        return showChannelConnectTel;
    }

    public void setShowChannelConnectTel(int showChannelConnectTel) {
        this.showChannelConnectTel = showChannelConnectTel;
    }

    public int getShowRegistDonation() {
        return showRegistDonation;
    }

    public void setShowRegistDonation(int showRegistDonation) {
        this.showRegistDonation = showRegistDonation;
    }

    public String getShowRegistDonationInfo() {
        return showRegistDonationInfo;
    }

    public void setShowRegistDonationInfo(String showRegistDonationInfo) {
        this.showRegistDonationInfo = showRegistDonationInfo;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

    public int getOpenShare() {
        return openShare;
    }

    public void setOpenShare(int openShare) {
        this.openShare = openShare;
    }

    public int getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(int recycleType) {
        this.recycleType = recycleType;
    }

    public int getRecycleProfit() {
        return recycleProfit;
    }

    public void setRecycleProfit(int recycleProfit) {
        this.recycleProfit = recycleProfit;
    }

    public DonationTarget getDonationTarget() {
        return donationTarget;
    }

    public void setDonationTarget(DonationTarget donationTarget) {
        this.donationTarget = donationTarget;
    }

    public RecycleReward getRecycleRewardTarget() {
        return recycleRewardTarget;
    }

    public void setRecycleRewardTarget(RecycleReward recycleRewardTarget) {
        this.recycleRewardTarget = recycleRewardTarget;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectType() {
        return projectType;
    }

    public int getRecycleProfitBean() {
        return recycleProfitBean;
    }

    /**
     * Puts the project toProjectId (named toProjectName, of the given type) in place of the
     * channel's project fromProjectId.
     */
    public void $_replaceProject(String fromProjectId, String toProjectId, String toProjectName, int type) {
        // The id and name are stored as passed, null included.
        projectId = toProjectId;
        projectName = toProjectName;
        // type becomes its decimal text, for example 3 gives "3", which is the String form
        // getProjectType returns.
        projectType = String.valueOf(type);
    }

    /**
     * onlineType "1" is an on-line channel, "2" an offline recycling point.
     */
    public boolean isOnLineType() {
        // Calling equals on the literal keeps a null onlineType from throwing. Null, "2" or any
        // other text all give false.
        return "1".equals(onlineType);
    }

    /**
     * showLineAddrs, showBusinessTime and showChannelConnectTel hide their item when 1.
     */
    public boolean isShowOffLineAddress() {
        // Any value other than exactly 1 shows the item, so 0, unset or 2 all give true.
        return showLineAddrs != 1;
    }

    public boolean isShowBusinessTime() {
        return showBusinessTime != 1;
    }

    public boolean isShowPhone() {
        return showChannelConnectTel != 1;
    }

    /**
     * timeStatus 2: the activity has not started; 3: it has ended.
     */
    public boolean isRecycleChannelError() {
        // Only 2 and 3 flag the channel. The unset value 0, the value 1 or any other value gives
        // false.
        return timeStatus == 2 || timeStatus == 3;
    }

    /**
     * The project a recycling on this channel supports.
     */
    public static class DonationTarget implements Serializable {
        /**
         * Static and Serializable, so the enclosing channel, which holds one in donationTarget,
         * can be serialized. id is 0 and the strings are null until set.
         */
        private int id;
        private String name;
        private String detailPic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetailPic() {
            return detailPic;
        }

        public void setDetailPic(String detailPic) {
            this.detailPic = detailPic;
        }
    }
}
