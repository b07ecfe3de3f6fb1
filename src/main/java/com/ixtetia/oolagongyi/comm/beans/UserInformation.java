/*
 * Models a user profile as a serializable object split into three nested beans: business counters,
 * base account data and third-party binding flags. The outer class only holds and hands out these
 * three parts. Each part is null until set, so callers must check for null before reading nested
 * values. Most accessors store and return values unchanged, but the base bean adds two derived
 * checks and turns null display strings into empty ones.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

public class UserInformation implements Serializable{

    private BusinessInfoBean businessInfo;
    private BaseInfoBean baseInfo;
    private ThirdPartyInfoBean thirdPartyInfo;

    public BusinessInfoBean getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfoBean businessInfo) {
        this.businessInfo = businessInfo;
    }

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public ThirdPartyInfoBean getThirdPartyInfo() {
        return thirdPartyInfo;
    }

    public void setThirdPartyInfo(ThirdPartyInfoBean thirdPartyInfo) {
        this.thirdPartyInfo = thirdPartyInfo;
    }

    /**
     * Activity counters for the user; the int counters default to 0, and reduceCarbonEmissions is
     * the only float.
     */
    public static class BusinessInfoBean implements Serializable{

        private int commonwealTimes;
        private int exchangeGiftTimes;
        private int participateActivityTimes;
        private float reduceCarbonEmissions;
        private int notReadMessageNum;
        private int recycleTimes;
        private int notFinishTaskNum;
        private int supportProjectNum;
        private int supportProjectOolaBeans;
        private int supportProjectTimes;

        public int getCommonwealTimes() {
            return commonwealTimes;
        }

        public void setCommonwealTimes(int commonwealTimes) {
            this.commonwealTimes = commonwealTimes;
        }

        public int getExchangeGiftTimes() {
            return exchangeGiftTimes;
        }

        public void setExchangeGiftTimes(int exchangeGiftTimes) {
            this.exchangeGiftTimes = exchangeGiftTimes;
        }

        public int getParticipateActivityTimes() {
            return participateActivityTimes;
        }

        public void setParticipateActivityTimes(int participateActivityTimes) {
            this.participateActivityTimes = participateActivityTimes;
        }

        public float getReduceCarbonEmissions() {
            return reduceCarbonEmissions;
        }


        public int getNotReadMessageNum() {
            return notReadMessageNum;
        }

        public void setNotReadMessageNum(int notReadMessageNum) {
            this.notReadMessageNum = notReadMessageNum;
        }

        public int getRecycleTimes() {
            return recycleTimes;
        }

        public void setRecycleTimes(int recycleTimes) {
            this.recycleTimes = recycleTimes;
        }

        public int getNotFinishTaskNum() {
            return notFinishTaskNum;
        }

        public void setNotFinishTaskNum(int notFinishTaskNum) {
            this.notFinishTaskNum = notFinishTaskNum;
        }

        public int getSupportProjectNum() {
            return supportProjectNum;
        }

        public void setSupportProjectNum(int supportProjectNum) {
            this.supportProjectNum = supportProjectNum;
        }

        public int getSupportProjectOolaBeans() {
            return supportProjectOolaBeans;
        }

        public void setSupportProjectOolaBeans(int supportProjectOolaBeans) {
            this.supportProjectOolaBeans = supportProjectOolaBeans;
        }

        public int getSupportProjectTimes() {
            return supportProjectTimes;
        }

        public void setSupportProjectTimes(int supportProjectTimes) {
            this.supportProjectTimes = supportProjectTimes;
        }

        /**
         * Two overloads accept a float or an int. The int version widens to float, so 3 is stored
         * as 3.0f, but very large values round: 16777217 is stored as 16777216.0f.
         */
        public void setReduceCarbonEmissions(float reduceCarbonEmissions) {
            this.reduceCarbonEmissions = reduceCarbonEmissions;
        }
        public void setReduceCarbonEmissions(int reduceCarbonEmissions) {
            this.reduceCarbonEmissions = reduceCarbonEmissions;
        }

    }

    /**
     * Core account data. Besides plain accessors, it derives two visibility checks and returns
     * empty strings instead of null for nickname and headImg.
     */
    public static class BaseInfoBean implements Serializable{

        private int userId;
        private int gender;
        private String birthday;
        private int oolaBeans;
        private String telephone;
        private boolean isBindPhone;
        private int status;
        private String genderName;
        private String nickname;
        private String headImg;
        private float carbonCredit;
        private int openUserPersonalPage;//是否展示用户个人捐赠页 0：不展示，1展示
        private float rewardMoneyBalance;
        private int userAttribute;

        public int getOpenUserPersonalPage() {
            return openUserPersonalPage;
        }

        public void setOpenUserPersonalPage(int openUserPersonalPage) {
            this.openUserPersonalPage = openUserPersonalPage;
        }
        /**
         * True only when the page flag is exactly 1 and status is 0. For example, flag 1 with
         * status 2 gives false, and any flag other than 1 gives false whatever the status.
         */
        public boolean isShowUserPersonalPage(){
            return (openUserPersonalPage == 1) && status == 0;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getOolaBeans() {
            return oolaBeans;
        }

        public void setOolaBeans(int oolaBeans) {
            this.oolaBeans = oolaBeans;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public boolean isIsBindPhone() {
            return isBindPhone;
        }

        public void setIsBindPhone(boolean isBindPhone) {
            this.isBindPhone = isBindPhone;
        }

        public String getGenderName() {
            return genderName;
        }

        public void setGenderName(String genderName) {
            this.genderName = genderName;
        }

        /**
         * Never returns null: an unset nickname comes back as an empty string, so callers can call
         * string methods directly. setNickname still stores null as given, so the field itself can
         * hold null.
         */
        public String getNickname() {
            if(nickname == null){
                return "";
            }
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Follows the same null-to-empty rule as getNickname, so an unset head image reads as an
         * empty string rather than null.
         */
        public String getHeadImg() {
            if(headImg == null){
                return "";
            }
            return headImg;
        }

        /**
         * True only when userAttribute equals 3; an unset int field is 0, which gives false.
         */
        public boolean isShowBadge() {
            return userAttribute == 3;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public float getCarbonCredit() {
            return carbonCredit;
        }

        public void setCarbonCredit(float carbonCredit) {
            this.carbonCredit = carbonCredit;
        }

        public float getRewardMoneyBalance() {
            return rewardMoneyBalance;
        }
    }

    /**
     * Binding flags for three external providers, plus a list of provider names. The getter
     * returns the very list reference that was set, so changes made to that list by callers show
     * through this bean. The list is null until set.
     */
    public static class ThirdPartyInfoBean implements Serializable{

        private boolean isBindWeixi;
        private boolean isBindQQ;
        private boolean isBindWeibo;
        private List<String> bindThirdProvider;

        public boolean isIsBindWeixi() {
            return isBindWeixi;
        }

        public void setIsBindWeixi(boolean isBindWeixi) {
            this.isBindWeixi = isBindWeixi;
        }

        public boolean isIsBindQQ() {
            return isBindQQ;
        }

        public void setIsBindQQ(boolean isBindQQ) {
            this.isBindQQ = isBindQQ;
        }

        public boolean isIsBindWeibo() {
            return isBindWeibo;
        }

        public void setIsBindWeibo(boolean isBindWeibo) {
            this.isBindWeibo = isBindWeibo;
        }

        public List<String> getBindThirdProvider() {
            return bindThirdProvider;
        }

        public void setBindThirdProvider(List<String> bindThirdProvider) {
            this.bindThirdProvider = bindThirdProvider;
        }
    }
}
