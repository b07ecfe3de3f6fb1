/*
 * Holds one coupon as shown to a user, with its stock flag and the user's claim status, and builds
 * readable validity text from its expiry fields.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class ReceiveCoupon(
    var id: Int?,
    var name: String?,
    var description: String?,
    var type: Int?,
    var typeValue: TypeValue?,
    var expirationType: Int?,         //有效期类型, 0:不限, 1：固定有效期， 2：领券后有效
    var expirationValue: ExpirationValue?,  //  有效期值 expirationType =1,2
    var wxGiftCouponUserVo: WxGiftCouponUserVo?, //赠送的优惠券
    var hasStock: Boolean,
    var status: Int?       //优惠券领取状态, 【0:未领取, 1:已领取, 2:已使用, 3:已失效】该字段为该用户是否领取, 只有用户领取了才有值
) {


    fun getAvailableTime(): String? {
        var time = ""
        // Copied into a local val because a var property cannot be smart-cast to non-null.
        val expirationValue = expirationValue
        if (expirationValue != null) {

            // Type 1 gives the fixed date range; type 2 counts days from claiming, so validity 7
            // gives 领券后7天内可用. Any other type, or a null expirationValue, returns the empty string,
            // never null.
            if (expirationType == null || expirationType != 1) {
                if (expirationType != null && expirationType == 2) {
                    time = "领券后" + expirationValue.validity + "天内可用"
                }
            } else {
                time = expirationValue.expiryDateBegin + " - " + expirationValue.expiryDateEnd + " 可用"
            }
        }
        return time
    }
}
