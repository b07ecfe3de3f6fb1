/*
 * Holds one gift's catalogue data as a serializable bean. Most members are plain fields with
 * matching getters and setters, and a few methods derive display state from those fields.
 * getExchangeStatusCode combines status, stockType, stockLimit, stock, totalSkuStock, canExchange
 * and exchangeStart into one of the four EXCHANGE_STATUS_CODE values, and isHaveStock reads the
 * same stock fields without any time check. setPics keeps the pics and imgs lists in step, and
 * getPics falls back to imgs. Where both exist, the institution getters read the nested
 * Institution object in preference to the flat institution fields.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so adding, removing or retyping a field changes this class's default
 * serialized form.
 */
public class GiftDetail implements Serializable{

    /**
     * These four codes, 0 to 3, are what getExchangeStatusCode returns. The method returns these
     * fields rather than literals, so callers should compare against the same fields.
     */
    public static int EXCHANGE_STATUS_CODE_NO_START = 0;

    public static int EXCHANGE_STATUS_CODE_START = 1;

    public static int EXCHANGE_STATUS_CODE_END = 2;

    /**
     * Returned whenever status is 0, before any stock or date field is read.
     */
    public static int EXCHANGE_STATUS_CODE_NO_STOCK = 3;

    /**
     * A Postage object kept apart from the String postage field and from postageType; this class
     * only stores and returns it.
     */
    private Postage allPostage;

    // 礼品币或牛粪币
    private String needMoneyStr;
    private String areaIds;
    private String areaNames;
    private String backgroundMusic;
    private Object brandId;
    /** 证书彩色背景图片*/
    private String certificateBgs;
    /** 证书文案 文本链 */
    private String certificateCopy;
    /** 证书模板图 */
    private String certificateModelPic;
    /** 成本价格  */
    private double cost;
    /** 创建时间 */
    private String createAt;
    /** 删除状态 */
    private int deleteStatus;
    /** 详情图片 */
    private String detailPics;
    private int exchangeCount;
    /** 兑换结束时间 */
    private String exchangeEnd;
    private String exchangeNotes;
    /** 兑换限制数量 */
    private int exchangeLimit;
    /** 兑换开始时间 */
    private String exchangeStart;
    /** 礼品最终展示图片 */
    private String finalGiftPic;
    /** 礼品详情 */
    private String giftDetail;

    private int giftId;
    /** 礼品简介 */
    private String giftIntro;
    /** 礼品名称 */
    private String giftName;
    private String giftParam;
    /** 列表展示的礼品图片 */
    private String giftPic;
    /** 礼品类别，1为真实礼品，2为虚拟礼品 */
    private int giftType;
    /** 具体类别 */
    private int giftSpecificType;

    private int growthValue;

    private int id;

    private int isLogin;
    private float lastMoney;
    private int needCredit;
    /** 计价 */
    private double needMoney;
    /** 支付类型 */
    private int payType;
    /** 轮播图 */
    private String poster;
    /** 计价方式 */
    private int priceBy;
    /** 实际价值 */
    private String produceMoney;
    /** 是否推荐 */
    private Object recommend;
    /** 推荐位置 */
    private int recommendPosition;
    private int relCategory;

    private String remark;
    /** 分享详情 */
    private String shareDetail;
    /** 分享图片 */
    private String shareIcon;
    /** 分享标题 */
    private String shareTitle;
    /** 展示结束时间 */
    private String showEnd;
    /** 展示启动时间 */
    private String showStart;

    /**
     * Only the value 0 is tested in this class: it makes getExchangeStatusCode return
     * EXCHANGE_STATUS_CODE_NO_STOCK and isDisabledOrDeleted return true.
     */
    private int status;
    /** 置顶 */
    private int sticky;
    /** 库存 */
    private int stock;
    /**
     * Only ever compared with 1. With stockType 1 it gates the stock == 0 end check in
     * getExchangeStatusCode, and with stockType 1 or 2 it gates the count checks in isHaveStock.
     */
    private int stockLimit;
    /** 库存类型 */
    private int stockType;


    private Object supplierId;

    private String updateAt;

    /**
     * Mirror of pics: setPics writes the same list into both fields, and getPics reads imgs while
     * pics is still null.
     */
    private List<String> imgs;

    private List<String> pics;

    /**
     * A plain String that is separate from allPostage and postageType; no method here relates the
     * three.
     */
    private String postage;

    /**
     * When non-null, this object supplies the name, logo, id and intro in every institution
     * getter.
     */
    private Institution institution;

    private int institutionId;

    private String institutionIntro;

    private String institutionLogo;

    private String institutionName;

    public int getGiftSpecificType() {
        return giftSpecificType;
    }

    public void setGiftSpecificType(int giftSpecificType) {
        this.giftSpecificType = giftSpecificType;
    }

    private float useMoney;
    /**兑换标记*/
    private boolean canExchange;
    /**暂时用来储存库存*/
    private int finalStock = -1;

    // 记录总库存
    private int totalSkuStock;
    // 区分邮费类型
    private int postageType;

    private String virtualGiftCompressedPicUrl;//虚拟物品时的小图

    private String virtualProjectedAttackmentId;//如果是生成物料，则此值为要应用的模版id。否则为空或者""

    private String exchangeOrderToken;
    // 牛粪币数目
    private String totalMoney;

    private GiftRescueGoods rescueGoods;
    private List<GiftTag> tags;
    private List<Coupon> coupons;  //优惠券列表

    /**
     * 礼品类型(单张图片，文件，音频，视频，兑换码)
     * @see GiftSpecialType
     */
    private Integer donatedType;

    public String getFinalGiftPic() {
        return finalGiftPic;
    }


    /**
     * Formats the double needMoney through StringUtils.formatMoney; the needMoneyStr field is
     * neither read nor updated here.
     */
    public String formatNeedMoney() {
        return StringUtils.formatMoney(needMoney);
    }

    public void setFinalGiftPic(String finalGiftPic) {
        this.finalGiftPic = finalGiftPic;
    }

    public Postage getAllPostage() {
        return allPostage;
    }

    public void setAllPostage(Postage allPostage) {
        this.allPostage = allPostage;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public Object getBrandId() {
        return brandId;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public String getCertificateBgs() {
        return certificateBgs;
    }

    public void setCertificateBgs(String certificateBgs) {
        this.certificateBgs = certificateBgs;
    }

    public String getCertificateCopy() {
        return certificateCopy;
    }

    public void setCertificateCopy(String certificateCopy) {
        this.certificateCopy = certificateCopy;
    }

    public String getCertificateModelPic() {
        return certificateModelPic;
    }

    public void setCertificateModelPic(String certificateModelPic) {
        this.certificateModelPic = certificateModelPic;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(String detailPics) {
        this.detailPics = detailPics;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getExchangeEnd() {
        return exchangeEnd;
    }

    public void setExchangeEnd(String exchangeEnd) {
        this.exchangeEnd = exchangeEnd;
    }

    public int getExchangeLimit() {
        return exchangeLimit;
    }

    public void setExchangeLimit(int exchangeLimit) {
        this.exchangeLimit = exchangeLimit;
    }

    public String getExchangeNotes() {
        return exchangeNotes;
    }

    public void setExchangeNotes(String exchangeNotes) {
        this.exchangeNotes = exchangeNotes;
    }

    public String getExchangeStart() {
        return exchangeStart;
    }

    public void setExchangeStart(String exchangeStart) {
        this.exchangeStart = exchangeStart;
    }

    public String getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(String giftDetail) {
        this.giftDetail = giftDetail;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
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

    public String getGiftParam() {
        return giftParam;
    }

    public void setGiftParam(String giftParam) {
        this.giftParam = giftParam;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public float getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(float lastMoney) {
        this.lastMoney = lastMoney;
    }

    public int getNeedCredit() {
        return needCredit;
    }

    public void setNeedCredit(int needCredit) {
        this.needCredit = needCredit;
    }

    public double getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(double needMoney) {
        this.needMoney = needMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * Reads and writes the priceBy field, so the JavaBeans property name is priceType, not
     * priceBy.
     */
    public int getPriceType() {
        return priceBy;
    }

    public void setPriceType(int priceBy) {
        this.priceBy = priceBy;
    }

    public String getProduceMoney() {
        return produceMoney;
    }

    public void setProduceMoney(String produceMoney) {
        this.produceMoney = produceMoney;
    }

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public int getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(int recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    public int getRelCategory() {
        return relCategory;
    }

    public void setRelCategory(int relCategory) {
        this.relCategory = relCategory;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(String shareDetail) {
        this.shareDetail = shareDetail;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShowEnd() {
        return showEnd;
    }

    public void setShowEnd(String showEnd) {
        this.showEnd = showEnd;
    }

    public String getShowStart() {
        return showStart;
    }

    public void setShowStart(String showStart) {
        this.showStart = showStart;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSticky() {
        return sticky;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public Object getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Object supplierId) {
        this.supplierId = supplierId;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public float getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(float useMoney) {
        this.useMoney = useMoney;
    }

    /**
     * Checks run in a fixed order and the first match wins: disabled status, then sold-out stock,
     * then the start time, and otherwise START. For example, status 1, stockType 1, stockLimit 1
     * and stock 0 gives END (2). Status 1, stockType 2, totalSkuStock 4, canExchange false and an
     * exchangeStart later than now gives NO_START (0). The same values with a start already passed
     * give END (2), and canExchange true gives START (1).
     */
    public int getExchangeStatusCode() {
        // Status 0 is checked first, so a gift with that status reports NO_STOCK even when it has
        // stock or is inside its window.
        if (status == 0) {
            return EXCHANGE_STATUS_CODE_NO_STOCK;
        }
        // Stock type 1 counts stock directly and ends only when stockLimit is 1 and stock is 0.
        // Type 2 ends when the summed totalSkuStock is 0, with no stockLimit check. Any other type
        // goes straight to the time check.
        if (stockType == 1) {
            if (stockLimit == 1 && stock == 0)return EXCHANGE_STATUS_CODE_END;
        } else if (stockType == 2) {
            if (totalSkuStock == 0)return EXCHANGE_STATUS_CODE_END;
        }
        try {
            // The start time is only consulted when canExchange is false; a true flag returns
            // START without reading exchangeStart.
            if (!canExchange) {
                // A new formatter is built on each call, so no SimpleDateFormat instance, which is
                // not thread-safe, is shared between calls. exchangeStart must match the
                // yyyy-MM-dd HH:mm:ss pattern.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date exchangeStartDate = formatter.parse(exchangeStart);
                // Formatting now and parsing it back drops the milliseconds, so the comparison is
                // at whole-second precision. At the exact start second, before() is false and the
                // result is END.
                String currentTime = formatter.format(new Date());
                Date current = formatter.parse(currentTime);
                if (current.before(exchangeStartDate)) {
                    return EXCHANGE_STATUS_CODE_NO_START;
                }
                // With canExchange false and the start time reached, the gift is reported as
                // ended; exchangeEnd is never compared.
                return EXCHANGE_STATUS_CODE_END;
            }
        } catch (ParseException e) {
            // If exchangeStart cannot be parsed, the trace is printed and control falls through to
            // return START.
            e.printStackTrace();
        }
        return EXCHANGE_STATUS_CODE_START;
    }

    /**
     * When pics is null, this stores the imgs reference into pics and returns it. Once that
     * reference is non-null, later reassignments of imgs are not seen; while both are null, each
     * call tries again.
     */
    public List<String> getPics() {
        if (pics == null) {
            pics = imgs;
        }
        return pics;
    }

    /**
     * Returns -1 until setFinalStock is called, because the field starts at -1 rather than 0.
     * Nothing in this class derives it from stock or totalSkuStock.
     */
    public int getFinalStock() {
        return finalStock;
    }

    public void setFinalStock(int finalStock) {
        this.finalStock = finalStock;
    }

    /**
     * Stores the same list reference in both pics and imgs, so the two fields stay identical and a
     * null argument clears both.
     */
    public void setPics(List<String> pics) {

        this.imgs = pics;
        this.pics=pics;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Reads only status, not deleteStatus; the same status 0 test opens getExchangeStatusCode.
     */
    public boolean isDisabledOrDeleted() {
        return status == 0;
    }

    public int getPostageType() {
        return postageType;
    }

    public void setPostageType(int postageType) {
        this.postageType = postageType;
    }

    /**
     * True for every giftType other than 1, which is GiftType.Gift_real. So coupons (3), type 4
     * and an unset 0 all count as virtual.
     */
    public boolean isVirtualGift() {
        return getGiftType() != 1;
    }

    public String getVirtualGiftCompressedPicUrl() {
        return virtualGiftCompressedPicUrl;
    }

    public void setVirtualGiftCompressedPicUrl(String virtualGiftCompressedPicUrl) {
        this.virtualGiftCompressedPicUrl = virtualGiftCompressedPicUrl;
    }

    public String getVirtualProjectedAttackmentId() {
        return virtualProjectedAttackmentId;
    }

    public void setVirtualProjectedAttackmentId(String virtualProjectedAttackmentId) {
        this.virtualProjectedAttackmentId = virtualProjectedAttackmentId;
    }

    /**
     * 3 is GiftType.Gift_coupon, and any gift matching here also passes isVirtualGift.
     */
    public boolean isVirtualCoupon() {
        return getGiftType() == 3;
    }

    public String getExchangeOrderToken() {
        return exchangeOrderToken;
    }

    public void setExchangeOrderToken(String exchangeOrderToken) {
        this.exchangeOrderToken = exchangeOrderToken;
    }

    public int getTotalSkuStock() {
        return totalSkuStock;
    }

    public void setTotalSkuStock(int totalSkuStock) {
        this.totalSkuStock = totalSkuStock;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getNeedMoneyStr() {
        return needMoneyStr;
    }

    public void setNeedMoneyStr(String needMoneyStr) {
        this.needMoneyStr = needMoneyStr;
    }

    public int getStockLimit() {
        return stockLimit;
    }

    public void setStockLimit(int stockLimit) {
        this.stockLimit = stockLimit;
    }

    /**
     * This is the same flag that decides, in getExchangeStatusCode, whether exchangeStart is
     * compared with the current time.
     */
    public boolean isCanExchange() {
        return canExchange;
    }

    /**
     * Without an institution this returns an empty string, not null, and it never falls back to
     * the institutionName field.
     */
    public String getInstitutionName() {
        return institution != null ? institution.getName() : "";
    }

    /**
     * Same rule as getInstitutionName: an empty string when institution is null, and the
     * institutionLogo field is not read.
     */
    public String getInstitutionLogo() {
        return institution != null ? institution.getImgLogo() : "";
    }

    /**
     * Both getters read institution when it is set, and otherwise the institutionId and
     * institutionIntro fields.
     */
    public int getInstitutionId() {return institution != null ? institution.getId() : institutionId;}

    public String getInstitutionIntro() {return institution != null ? institution.getIntro() : institutionIntro;}

    public GiftRescueGoods getRescueGoods() {
        return rescueGoods;
    }

    public void setRescueGoods(GiftRescueGoods rescueGoods) {
        this.rescueGoods = rescueGoods;
    }

    public Institution getInstitution() {
        return institution;
    }

    public void setInstitution(Institution institution) {
        this.institution = institution;
    }

    /**
     * The stored value is only visible through getInstitutionId while institution is null.
     */
    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public List<GiftTag> getTags() {
        return tags;
    }

    public void setTags(List<GiftTag> tags) {
        this.tags = tags;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Boxed Integer, so it is null when never set, and unboxing it into an int would throw a
     * NullPointerException.
     */
    public Integer getDonatedType() {
        return donatedType;
    }

    /**
     * 是否有库存
     */
    public boolean isHaveStock() {
        // Only a stockLimit of 1 triggers a count: stockType 1 tests stock and stockType 2 tests
        // totalSkuStock. For example, stockType 2, stockLimit 0 and totalSkuStock 0 return true
        // here, while getExchangeStatusCode reports END for the same values.
        if (stockType == 1 && stockLimit == 1) {
            return stock > 0;
        } else if (stockType == 2 && stockLimit == 1) {
            return totalSkuStock > 0;
        }
        // Any other stockType or stockLimit counts as having stock.
        return true;
    }

    /**
     * Compares giftSpecificType with 8; giftType and donatedType are not consulted.
     */
    public boolean isDirectChargePhone() {
        return giftSpecificType == 8;
    }
}
