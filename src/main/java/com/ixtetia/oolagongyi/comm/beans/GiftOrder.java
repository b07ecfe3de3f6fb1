/*
 * Holds a gift order record as a serializable bean of plain fields, each with a getter and setter
 * and no logic. Many fields are typed Object, and they are exactly the keys that the sample block
 * below shows as null. Callers must therefore check a value's type before casting it.
 * exchangeOrderToken, brandId and createAt do not appear in the sample block.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class GiftOrder implements Serializable {

    /**
     * credit : 0
     * detailPics : null
     * exchangeCount : null
     * exchangeEnd : null
     * exchangeStart : null
     * giftDetail : null
     * giftIntro : string
     * giftName : string
     * giftParam : null
     * giftPic : string
     * id : 0
     * isExemptedPostage : 0
     * needCredit : 0
     * needMoney : null
     * payType : null
     * quantity : 0
     * recommend : null
     * recommendPosition : null
     * relCategory : null
     * remark : null
     * status : null
     * stock : 0
     * totalPoint : 0
     * updateAt : null
     */

    private int credit;
    /**
     * An Object-typed field keeps whatever value was assigned to it, so reading it as a number or
     * a string needs an instanceof check or a conversion. Null is an ordinary value here.
     */
    private Object detailPics;
    private Object exchangeCount;
    private Object exchangeEnd;
    private Object exchangeStart;
    private Object giftDetail;
    /**
     * A String with the same name and type as the token field in GiftDetail, so it can be copied
     * across without conversion.
     */
    private String exchangeOrderToken;
    private String giftIntro;
    private String giftName;
    private Object giftParam;
    private String giftPic;
    private int id;
    /**
     * An int flag rather than a boolean, and this class does not interpret its values.
     */
    private int isExemptedPostage;
    private int needCredit;
    /**
     * Typed Object here but double in GiftDetail, so moving a value between the two classes needs
     * a cast or a conversion.
     */
    private Object needMoney;
    private Object payType;
    /**
     * The sample shows 0 for this int; the class applies no lower bound or relation to stock.
     */
    private int quantity;
    private Object recommend;
    private Object recommendPosition;
    private Object relCategory;
    private Object remark;
    /**
     * Typed Object here but int in GiftDetail, so GiftDetail's status 0 checks cannot be applied
     * to this value without converting it first.
     */
    private Object status;
    private int stock;
    private int totalPoint;
    private Object updateAt;
    /**
     * brandId and createAt are absent from the sample block but are typed Object like the other
     * loosely typed keys.
     */
    private Object brandId;
    private Object createAt;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public Object getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(Object detailPics) {
        this.detailPics = detailPics;
    }

    public Object getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(Object exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public Object getExchangeEnd() {
        return exchangeEnd;
    }

    public void setExchangeEnd(Object exchangeEnd) {
        this.exchangeEnd = exchangeEnd;
    }

    public Object getExchangeStart() {
        return exchangeStart;
    }

    public void setExchangeStart(Object exchangeStart) {
        this.exchangeStart = exchangeStart;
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

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Object getGiftParam() {
        return giftParam;
    }

    public void setGiftParam(Object giftParam) {
        this.giftParam = giftParam;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsExemptedPostage() {
        return isExemptedPostage;
    }

    public void setIsExemptedPostage(int isExemptedPostage) {
        this.isExemptedPostage = isExemptedPostage;
    }

    public int getNeedCredit() {
        return needCredit;
    }

    public void setNeedCredit(int needCredit) {
        this.needCredit = needCredit;
    }

    /**
     * Returns the raw Object as stored; a caller that casts it to the wrong type gets a
     * ClassCastException.
     */
    public Object getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(Object needMoney) {
        this.needMoney = needMoney;
    }

    public Object getPayType() {
        return payType;
    }

    public void setPayType(Object payType) {
        this.payType = payType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public Object getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(Object recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    public Object getRelCategory() {
        return relCategory;
    }

    public void setRelCategory(Object relCategory) {
        this.relCategory = relCategory;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    /**
     * Same as getNeedMoney: the stored Object is returned as is, and null stays null.
     */
    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public Object getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }

    public Object getBrandId() {
        return brandId;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public Object getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Object createAt) {
        this.createAt = createAt;
    }

    public String getExchangeOrderToken() {
        return exchangeOrderToken;
    }

    public void setExchangeOrderToken(String exchangeOrderToken) {
        this.exchangeOrderToken = exchangeOrderToken;
    }
}
