/*
 * Holds the details of one gift: names, pictures, share text, institution data, exchange window
 * and cost, credit, stock and status values. Each is stored in a private field with plain
 * accessors and no checks or conversions. isVirtualGift derives a boolean from the giftType code.
 * A few fields, including giftType itself, have getters only. Fields typed Object accept any
 * value, so callers must check the runtime type before casting them.
 */
package com.ixtetia.oolagongyi.net.model;

import java.util.List;

/**
 * 礼品详情
 */
public class GiftDetail {

    /**
     * Ints in this class default to 0, and Strings and Objects default to null, until their setter
     * runs. So a stored 0 cannot be told apart from a value that was never set.
     */
    private int exchangeCount;
    private int institutionId;
    private String detailPics;
    private String giftDetail;
    private String giftIntro;
    private int deleteStatus;
    private String shareIcon;
    private String institutionName;
    /**
     * brandId, needMoney, recommend and supplierId are typed Object. Their getters return whatever
     * was set, possibly null, so a caller must test with instanceof before casting.
     */
    private Object brandId;
    private Object needMoney;
    private String giftPic;
    private String shareTitle;
    private int payType;
    /**
     * cost is a double, so decimal amounts are held in binary floating point and may not be exact.
     * For example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double cost;
    private String giftName;
    private String institutionLogo;
    /**
     * exchangeStart and exchangeEnd are plain Strings. Nothing here parses or compares them, so
     * any check against the exchange window happens in the caller.
     */
    private String exchangeEnd;
    private String updateAt;
    private Object recommend;
    private int growthValue;
    private int stock;
    private String certificateBgs;
    /**
     * areaIds and areaNames are separate single Strings. This class stores them independently and
     * does not check that they line up.
     */
    private String areaIds;
    private String remark;
    private int id;
    private Object supplierId;
    private String institutionIntro;
    private String certificateCopy;
    /**
     * needCredit and growthValue are ints with no range check, so negative values are stored as
     * given.
     */
    private int needCredit;
    private String giftParam;
    private String areaNames;
    private String createAt;
    private String exchangeStart;
    /**
     * isLogin, deleteStatus, status and payType are plain int codes. This class attaches no
     * meaning to any of their values; only isVirtualGift interprets a code.
     */
    private int isLogin;
    private int recommendPosition;
    private String certificateModelPic;
    private String shareDetail;
    private int relCategory;
    private int status;

    /**
     * pics is a List of Strings, while detailPics is one String. Both are stored by reference as
     * given, and pics stays null until setPics is called.
     */
    private List<String> pics;
    /**
     * giftType has no setter, so code outside this class can change it only through direct field
     * access such as reflection. Otherwise it reads 0, which matches neither 1 nor 2.
     */
    private int giftType;// 礼品类型:1：实物类，2：虚拟类
    public int getGiftType() {
        return giftType;
    }
    /**
     * Returns true only for giftType 2, the value GiftType.Gift_virtual declares. The value 1, the
     * default 0 and any other code all give false. For example, giftType 1 makes 1 == 2 false, so
     * the gift counts as not virtual.
     */
    public boolean isVirtualGift() {
        return giftType == 2;
    }
    private String exchangeOrderToken; // 礼品兑换token
    /**
     * poster, backgroundMusic and virtualGiftCompressedPicUrl likewise have only getters. Without
     * direct field writes they stay null.
     */
    private String poster;
    private String backgroundMusic;

    private String virtualGiftCompressedPicUrl;

    public Object getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Object supplierId) {
        this.supplierId = supplierId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getExchangeStart() {
        return exchangeStart;
    }

    public void setExchangeStart(String exchangeStart) {
        this.exchangeStart = exchangeStart;
    }

    public int getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(int recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(String giftDetail) {
        this.giftDetail = giftDetail;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getInstitutionLogo() {
        return institutionLogo;
    }

    public void setInstitutionLogo(String institutionLogo) {
        this.institutionLogo = institutionLogo;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public String getGiftParam() {
        return giftParam;
    }

    public void setGiftParam(String giftParam) {
        this.giftParam = giftParam;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExchangeEnd() {
        return exchangeEnd;
    }

    public void setExchangeEnd(String exchangeEnd) {
        this.exchangeEnd = exchangeEnd;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getInstitutionIntro() {
        return institutionIntro;
    }

    public void setInstitutionIntro(String institutionIntro) {
        this.institutionIntro = institutionIntro;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(String detailPics) {
        this.detailPics = detailPics;
    }

    public Object getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(Object needMoney) {
        this.needMoney = needMoney;
    }

    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public String getCertificateBgs() {
        return certificateBgs;
    }

    public void setCertificateBgs(String certificateBgs) {
        this.certificateBgs = certificateBgs;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public String getCertificateCopy() {
        return certificateCopy;
    }

    public void setCertificateCopy(String certificateCopy) {
        this.certificateCopy = certificateCopy;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    public int getNeedCredit() {
        return needCredit;
    }

    public void setNeedCredit(int needCredit) {
        this.needCredit = needCredit;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public Object getBrandId() {
        return brandId;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getCertificateModelPic() {
        return certificateModelPic;
    }

    public void setCertificateModelPic(String certificateModelPic) {
        this.certificateModelPic = certificateModelPic;
    }

    public int getRelCategory() {
        return relCategory;
    }

    public void setRelCategory(int relCategory) {
        this.relCategory = relCategory;
    }

    public String getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(String shareDetail) {
        this.shareDetail = shareDetail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getPics() {
        return pics;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getPics.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getExchangeOrderToken() {
        return exchangeOrderToken;
    }

    /**
     * Kept as given with no validation, so an empty or null token passes through unchanged.
     */
    public void setExchangeOrderToken(String exchangeOrderToken) {
        this.exchangeOrderToken = exchangeOrderToken;
    }

    public String getPoster() {
        return poster;
    }

    public String getVirtualGiftCompressedPicUrl() {
        return virtualGiftCompressedPicUrl;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }
}
