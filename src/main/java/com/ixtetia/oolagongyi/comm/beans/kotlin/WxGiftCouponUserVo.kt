/*
 * Holds a gift-coupon record and checks whether its effectiveTime has been reached.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.DateUtils

import java.text.SimpleDateFormat

/**
 * 礼券信息
 */
@Bean
data class WxGiftCouponUserVo(

    /** 状态  */
    var status: Int?,

    /** 有效时期  */
    var effectiveTime: String?,

    /** 关联礼品类型  */
    var relationGiftType: Int?,

    /** 关联礼券ID  */
    var relationGiftId: String?
) {
    constructor() : this(null, null, null, null)

    /**
     * Parses effectiveTime with the pattern "yyyy-MM-dd HH:mm:ss" and returns true once the
     * current time is at or past it, the equal millisecond included.
     */
    fun getEffectiveTimeStamp(): Boolean {
        val stamp: Long =
            DateUtils.parseToMillis(SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), effectiveTime)
        val currentTimeMillis = System.currentTimeMillis()
        return currentTimeMillis >= stamp
    }
}
