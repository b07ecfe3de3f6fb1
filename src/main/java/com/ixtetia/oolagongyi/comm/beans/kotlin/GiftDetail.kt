/*
 * Holds one gift's details as a serializable data class and derives display values from its
 * fields: the formatted price, attachment URLs, an attribute label parsed from JSON, the coupon
 * code and QR URL from the first gift card, and a list of image URLs chosen by gift type. The
 * attribute label and the image list are computed on first request and stored. Later changes to
 * the source fields do not refresh a value once it has been stored.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.JsonUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import java.io.Serializable

@Bean
data class GiftDetail(
        var giftId: Int? = null,
        val giftName: String? = null,
        val giftPic: String? = null,
        val protectedAttachment: ProtectedAttachment? = null,
        val cardPics: List<CardPic>? = null,
        var poster: String? = null,
        var haveQrCode: Boolean? = null,

        var giftType: Int? = null,
        val giftIntro: String? = null,
        val number: Int? = null,
        val backgroundMusic: String? = null,//背景音乐
        val totalMoney: String? = null,

        //支付方式
        val payType: Int? =null,
        val priceMoney: Double? = null,
        val pricePoint: Int? = null,
        val totalPoint: Int? = null,
        val rescueGoodsWebDetail: RescueGoodsWebDetail? =null,
        val giftAttrNames: String? = null,

        var giftAttrNamesStr: String? = null,  //格式化之后的giftAttrNames
        var giftSpecificType: Int? = null,  //具体礼品类型类型 6 扫码消费券 7 兑换码消费券 8 直充类消费券
        var usageInfo: String? = null, //使用说明
        var giftCards: List<GiftCard>? = null//消费券信息（包含二维码和消费码）
) : Serializable {

    //virtuallImageUrl 缓存
    private var virtualImageUrlsCache: ArrayList<String?>? = null

     // 格式化之后的priceMoney
    fun formatPriceMoney(): String =StringUtils.formatMoney(priceMoney)

    // 压缩地址
    fun getCompressedPicUrl(): String?  =if (protectedAttachment != null) protectedAttachment?.compressedPicUrl else null

    // 临时地址
    fun getTempAccessUrl(): String? =if (protectedAttachment != null) protectedAttachment?.tempAccessUrl else null

    fun getFormatGiftAttrNamesStr(): String? {
        // The label is rebuilt only while the stored string is empty and raw JSON exists. A value
        // that is already set, even one assigned from outside, is returned unchanged.
        if (TextUtils.isEmpty(this.giftAttrNamesStr) && !TextUtils.isEmpty(this.giftAttrNames)) {
            // Starting from an empty string keeps `+=` on a nullable String from prefixing the
            // text with "null".
            giftAttrNamesStr = ""
            val giftAttrs = JsonUtils.fromJsonType<List<GiftAttr>>(this.giftAttrNames,
                    object : TypeToken<List<GiftAttr>>() {

                    })
            // Entries are joined with no separator, so ("颜色","红") and ("尺寸","L") give "颜色：红尺寸：L".
            // If parsing yields null, the label stays empty and the next call parses again.
            giftAttrs?.forEach { giftAttr -> giftAttrNamesStr += giftAttr.tagName + "：" + giftAttr.attrName }
        }
        return giftAttrNamesStr

    }

    /**
     * 优惠券-兑换码
     */
    fun getGiftExchangeCode(): String? = giftCards?.firstOrNull()?.cardInfo

    /**
     * 优惠券- 二维码地址
     */
    fun getGiftQrCodeUrl(): String? = giftCards?.firstOrNull()?.cardPicUrl

    fun getVirtualImageUrls(): ArrayList<String?>? {
        // The list is stored even when it is empty. Type 3 collects every card picture, type 2
        // adds one compressed URL (which may be null), and any other type stays empty.
        if (virtualImageUrlsCache == null) {
            virtualImageUrlsCache = ArrayList()
            if (this.giftType == 3) {
                cardPics?.forEach { broadcastAttachment -> virtualImageUrlsCache?.add(broadcastAttachment.cardPicUrl) }
            } else if (this.giftType == 2) {
                virtualImageUrlsCache?.add(this.getCompressedPicUrl())
            }
        }
        return virtualImageUrlsCache
    }

    //是否是直充类消费券
    fun isDirectChargeCoupon(): Boolean {
        return giftSpecificType == 8
    }

    //是否是兑换码消费券
    fun isExchangeCoupon(): Boolean {
        return giftSpecificType == 7
    }

    //是否是扫码消费券
    fun isQrCodeCoupon(): Boolean {
        return giftSpecificType == 6
    }

    //是否是兑换消费券
    fun isShowExchangeGift(): Boolean {
        // True only for specific types 6, 7 or 8.
        return isQrCodeCoupon() || isExchangeCoupon() || isDirectChargeCoupon()
    }

    //是否是虚拟礼品
    fun isVirtualGift(): Boolean {
        // A null type counts as virtual, and so does every type except 1.
        return giftType == null || giftType != 1
    }


}
