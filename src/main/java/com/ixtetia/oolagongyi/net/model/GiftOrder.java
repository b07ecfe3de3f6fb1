/*
 * Holds one gift order's values: gift name, intro and picture, quantity, postage flag, credit and
 * point totals, stock and an exchange order token, along with many fields typed Object. Each field
 * has a plain getter and setter with no checks and no arithmetic across fields. The class
 * implements Serializable, so instances can go through Java object serialization.
 */
package com.ixtetia.oolagongyi.net.model;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field. So each Object field set to a non-null
 * value must hold a Serializable object, or writeObject throws NotSerializableException.
 */
public class GiftOrder implements Serializable {

    /**
     * Many fields here are typed Object, so they accept any value and default to null. Callers
     * must check instanceof before casting them.
     */
    private Object recommend;
    private Object giftDetail;
    private Object remark;
    private Object brandId;
    private String giftIntro;
    private Object exchangeCount;
    private Object exchangeEnd;
    private int quantity;//兑换数量
    /**
     * Stored as an int rather than a boolean, so any int is accepted. This class only stores the
     * value and gives it no meaning.
     */
    private int isExemptedPostage;//是否包邮
    /**
     * createAt, exchangeStart, exchangeEnd and updateAt are Objects here, unlike the String dates
     * in GiftDetail. Their runtime type depends on what was set.
     */
    private Object createAt;
    private String giftPic;
    private Object exchangeStart;
    private Object status;
    private Object updateAt;
    private Object recommendPosition;
    private Object giftParam;
    /**
     * Nothing here multiplies quantity by needCredit. So totalPoint is whatever was set, not a
     * derived value.
     */
    private int totalPoint;
    private int needCredit;
    private Object needMoney;
    /**
     * credit and needCredit are separate ints that this class never compares.
     */
    private int credit;
    private Object detailPics;
    private Object payType;
    private int id;
    /**
     * stock is not reduced by quantity here; the two are stored independently.
     */
    private int stock;
    private Object relCategory;
    private String giftName;
    /**
     * Kept exactly as set; the getter returns null until setExchangeOrderToken runs.
     */
    private String exchangeOrderToken; // 礼品兑换token
    public String getExchangeOrderToken() {
        return exchangeOrderToken;
    }
    public void setExchangeOrderToken(String exchangeOrderToken) {
        this.exchangeOrderToken = exchangeOrderToken;
    }
    public String getGiftName() {
        return giftName;
    }
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public Object getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Object createAt) {
        this.createAt = createAt;
    }

    public Object getExchangeStart() {
        return exchangeStart;
    }

    public void setExchangeStart(Object exchangeStart) {
        this.exchangeStart = exchangeStart;
    }

    public Object getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(Object recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    public Object getPayType() {
        return payType;
    }

    public void setPayType(Object payType) {
        this.payType = payType;
    }

    public Object getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(Object giftDetail) {
        this.giftDetail = giftDetail;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public Object getGiftParam() {
        return giftParam;
    }

    public void setGiftParam(Object giftParam) {
        this.giftParam = giftParam;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getExchangeEnd() {
        return exchangeEnd;
    }

    public void setExchangeEnd(Object exchangeEnd) {
        this.exchangeEnd = exchangeEnd;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public Object getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(Object exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public Object getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(Object detailPics) {
        this.detailPics = detailPics;
    }

    public Object getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(Object needMoney) {
        this.needMoney = needMoney;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Accepts zero or negative values, so any bound on quantity is left to the caller.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getIsExemptedPostage() {
        return isExemptedPostage;
    }

    /**
     * Takes any int, with no restriction to 0 or 1.
     */
    public void setIsExemptedPostage(int isExemptedPostage) {
        this.isExemptedPostage = isExemptedPostage;
    }

    public int getNeedCredit() {
        return needCredit;
    }

    public void setNeedCredit(int needCredit) {
        this.needCredit = needCredit;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public Object getBrandId() {
        return brandId;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public Object getRelCategory() {
        return relCategory;
    }

    public void setRelCategory(Object relCategory) {
        this.relCategory = relCategory;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }
}
