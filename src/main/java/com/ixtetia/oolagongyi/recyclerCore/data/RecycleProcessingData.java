/*
 * Holds the in-progress state of one recycle order as a single serializable object: selected
 * category, city, address, visit date and time slot, best offer, channel, tags and rewards. Most
 * members are plain accessors, but a few derive their results. The address id reads "-1" when the
 * channel's recycle type is not 1. The is_N_1_Order flag and the welfare position turn null into
 * false and -1. Setting a new max offer clears the address-duplicate flag. noRecyclerClean wipes
 * the order-specific fields but keeps the city, address, channel, mode and welfare choices.
 */
package com.ixtetia.oolagongyi.recyclerCore.data;

import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleWelfareBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.WelfareRuleBean;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;

import java.io.Serializable;
import java.util.List;

public class RecycleProcessingData implements Serializable {
    /**
     * Number of products chosen for recycling; noRecyclerClean sets it back to 0.
     */
    private int recycleProductCount;
    /**
     * Only assigned through setMaxRecycleOffer, which also clears isAddressDup, so a new offer
     * always starts with the duplicate flag off.
     */
    private RecycleOrderEasyQuotedPriceResp.UsableOffer maxRecycleOffer;
    private RecycleProductCat categorySelected;
    private City citySelected;
    /**用户选择的回收地址*/
    private String userAddressId;
    /**预约上门时间(时间段Id)*/
    private String orderWillTime;
    /**预约上门时间(日期)*/
    private String orderWillDate;
    /**
     * Boxed so they can stay null until setRecycleNum stores both together; noRecyclerClean does
     * not touch them.
     */
    private Integer minRecycleNum, maxRecycleNum;
    private String orderIds;
    private Integer preRecycleId;
    private RecycleCategorySubType subType;
    private RecyclerOderCoreView.MODE mode;
    /**
     * Drives isRecycleTypeOnline, which in turn decides whether getUserAddressId returns the
     * stored id or "-1".
     */
    ChannelDetailByChannelCode channelDetail;
    /**
     * Only stored and returned here; isRecycleTypeOnline reads channelDetail, never this one.
     */
    ChannelDetailByChannelCode default_channelDetail;
    /**产品属性Token*/
    String productToken;
    boolean switchCity = false;
    /**
     * Stays -1 until a caller sets it; noRecyclerClean leaves it unchanged.
     */
    int formWhere = -1;
    /**
     * Boxed so "never set" is distinct from false; isIs_N_1_Order reports null as false.
     */
    private Boolean is_N_1_Order;

    private String tags;
    boolean needShowAllTags = false; // 是否显示所有标签

    private WelfareRuleBean welfareRuleBean; // 福利规则
    private List<RecycleWelfareBean> selectedWelfareList;// 已选的若干奖励

    /**
     * Reset to false by setMaxRecycleOffer and by noRecyclerClean, so a true value only lasts
     * until the offer changes or the order is cleaned.
     */
    boolean isAddressDup = false;


    public RecycleCategorySubType getSubType() {
        return subType;
    }

    public void setSubType(RecycleCategorySubType subType) {
        this.subType = subType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getProductToken() {
        return productToken;
    }

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    /**
     * A missing channel counts as online; otherwise only recycle type 1 does. For example, type 2
     * gives false and makes getUserAddressId return "-1".
     */
    public boolean isRecycleTypeOnline(){
        if(channelDetail == null) return true;
        return channelDetail.getRecycleType() == 1;
    }

    public RecycleOrderEasyQuotedPriceResp.UsableOffer getMaxRecycleOffer() {
        return maxRecycleOffer;
    }

    public void setIs_N_1_Order(Boolean is_N_1_Order){
        this.is_N_1_Order = is_N_1_Order;
    }

    /**
     * Unboxes safely: null and Boolean.FALSE both give false.
     */
    public boolean isIs_N_1_Order() {
        return is_N_1_Order != null && is_N_1_Order;
    }

    public void setMaxRecycleOffer(RecycleOrderEasyQuotedPriceResp.UsableOffer maxRecycleOffer) {
        this.maxRecycleOffer = maxRecycleOffer;
        isAddressDup = false;
    }

    /**
     * Null-safe: returns null instead of throwing when no city is chosen yet; getSelectedCityName
     * works the same way.
     */
    public String getSelectedCityCode(){
        return citySelected == null? null: citySelected.getCode();
    }
    public String getSelectedCityName(){
        return citySelected == null? null: citySelected.getName();
    }


    public int getRecycleProductCount() {
        return recycleProductCount;
    }

    public void setRecycleProductCount(int recycleProductCount) {
        this.recycleProductCount = recycleProductCount;
    }

    public RecycleProductCat getCategorySelected() {
        return categorySelected;
    }

    public void setCategorySelected(RecycleProductCat categorySelected) {
        this.categorySelected = categorySelected;
    }

    public City getCitySelected() {
        return citySelected;
    }

    public void setCitySelected(City citySelected) {
        this.citySelected = citySelected;
    }

    /**
     * For a channel whose recycle type is not 1, the result is "-1" whatever id was stored. The
     * stored id is kept, so the real id comes back once an online channel is set again.
     */
    public String getUserAddressId() {
        if(!isRecycleTypeOnline()) return "-1";
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getOrderWillTime() {
        return orderWillTime;
    }

    public void setOrderWillTime(String orderWillTime) {
        this.orderWillTime = orderWillTime;
    }

    public String getOrderWillDate() {
        return orderWillDate;
    }

    public void setOrderWillDate(String orderWillDate) {
        this.orderWillDate = orderWillDate;
    }

    /**
     * The only setter for the two bounds, so they always change as a pair.
     */
    public void setRecycleNum(Integer minRecycleNum, Integer maxRecycleNum) {
        this.minRecycleNum = minRecycleNum;
        this.maxRecycleNum = maxRecycleNum;
    }

    public Integer getMinRecycleNum() {
        return minRecycleNum;
    }

    public Integer getMaxRecycleNum() {
        return maxRecycleNum;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public Integer getPreRecycleId() {
        return preRecycleId;
    }

    public void setPreRecycleId(Integer preRecycleId) {
        this.preRecycleId = preRecycleId;
    }

    public boolean isSwitchCity() {
        return switchCity;
    }

    public void setSwitchCity(boolean switchCity) {
        this.switchCity = switchCity;
    }

    public RecyclerOderCoreView.MODE getMode() {
        return mode;
    }

    public void setMode(RecyclerOderCoreView.MODE mode) {
        this.mode = mode;
    }

    public int getFormWhere() {
        return formWhere;
    }

    public void setFormWhere(int formWhere) {
        this.formWhere = formWhere;
    }

    public ChannelDetailByChannelCode getChannelDetail() {
        return channelDetail;
    }

    public void setChannelDetail(ChannelDetailByChannelCode channelDetail) {
        this.channelDetail = channelDetail;
    }

    public ChannelDetailByChannelCode getDefault_channelDetail() {
        return default_channelDetail;
    }

    public void setDefault_channelDetail(ChannelDetailByChannelCode default_channelDetail) {
        this.default_channelDetail = default_channelDetail;
    }

    /**
     * Covers only part of the state: recycleProductCount through switchCity. The min/max bounds,
     * is_N_1_Order, formWhere, tags, welfare fields and isAddressDup do not appear.
     */
    @Override
    public String toString() {
        return "RecycleProcessingData{" +
                "recycleProductCount=" + recycleProductCount +
                ", maxRecycleOffer=" + maxRecycleOffer +
                ", categorySelected=" + categorySelected +
                ", citySelected=" + citySelected +
                ", userAddressId='" + userAddressId + '\'' +
                ", orderWillTime='" + orderWillTime + '\'' +
                ", orderWillDate='" + orderWillDate + '\'' +
                ", orderIds='" + orderIds + '\'' +
                ", preRecycleId=" + preRecycleId +
                ", subType=" + subType +
                ", mode=" + mode +
                ", channelDetail=" + channelDetail +
                ", default_channelDetail=" + default_channelDetail +
                ", productToken='" + productToken + '\'' +
                ", switchCity=" + switchCity +
                '}';
    }

    /**
     * Clears everything tied to the current order: offer, visit date and slot, product token,
     * category, subtype, count, preRecycleId and orderIds. Calling setMaxRecycleOffer(null) also
     * clears isAddressDup. City, address, channels, mode, bounds, tags and welfare selections
     * survive the call.
     */
    public void noRecyclerClean() {
        setMaxRecycleOffer(null);

        setOrderWillTime(null);
        setOrderWillDate(null);

        setProductToken(null);
        setCategorySelected(null);
        setSubType(null);

        setRecycleProductCount(0);

        setPreRecycleId(null);
        setOrderIds(null);

        isAddressDup = false;
    }

    public WelfareRuleBean getWelfareRuleBean() {
        return welfareRuleBean;
    }

    public void setWelfareRuleBean(WelfareRuleBean welfareRuleBean) {
        this.welfareRuleBean = welfareRuleBean;
    }

    public List<RecycleWelfareBean> getSelectedWelfareList() {
        return selectedWelfareList;
    }

    public void setSelectedWelfareList(List<RecycleWelfareBean> selectedWelfareList) {
        this.selectedWelfareList = selectedWelfareList;
    }

    //弹窗选择奖励时，对已选奖励"项"切换的标记，做数据处理用
    private Integer switchSelectedWelfarePos = null;

    /**
     * Maps "no switch in progress" (null) to -1, so callers can compare against an int position
     * without a null check.
     */
    public int getSwitchSelectedWelfarePos() {
        return switchSelectedWelfarePos != null? switchSelectedWelfarePos: -1;
    }

    public void setSwitchSelectedWelfarePos(Integer switchSelectedWelfarePos) {
        this.switchSelectedWelfarePos = switchSelectedWelfarePos;
    }

    /**
     * Scratch copy of a reward, kept apart from the caller's bean so later edits to that bean do
     * not show here.
     */
    private RecycleWelfareBean tempWelfareBean;
    /**
     * A non-null bean has its seven fields copied into this object's own instance, which is
     * created on first use and reused after that. Null drops the copy altogether.
     */
    public void setTempWelfareBean(RecycleWelfareBean bean){
        if(bean != null) {
            if(tempWelfareBean == null) tempWelfareBean = new RecycleWelfareBean();
            tempWelfareBean.setDetail(bean.getDetail());
            tempWelfareBean.setIconResId(bean.getIconResId());
            tempWelfareBean.setIconUrl(bean.getIconUrl());
            tempWelfareBean.setName(bean.getName());
            tempWelfareBean.setNameRight(bean.getNameRight());
            tempWelfareBean.setRewardObjId(bean.getRewardObjId());
            tempWelfareBean.setSelected(bean.isSelected());
        }else{
            tempWelfareBean = null;
        }
    }
    public RecycleWelfareBean getTempWelfareBean(){
        return tempWelfareBean;
    }

    public void setNeedShowAllTags(boolean needShowAllTags) {
        this.needShowAllTags = needShowAllTags;
    }

    public boolean isNeedShowAllTags() {
        return needShowAllTags;
    }

    public void setAddressDup(boolean addressDup) {
        isAddressDup = addressDup;
    }

    public boolean isAddressDup() {
        return isAddressDup;
    }
}
