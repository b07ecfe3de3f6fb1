package com.ixtetia.oolagongyi.comm.beans.kotlin

/**
 * description ：礼品下单
 */
class GiftOderBean(
        val giftId: Int,
        val sku: String,
        val quantity: Int,
        val userAddressId: Int?,
        val remark: String?,
        val timeStamp: String,
        val sign: String,
        val swapGiftIds: List<Int>?,
        val payMethod: String,
        val oolaBeanDeduction: Int,
        var giftCouponUserId: Int?,
        var directChargeAccount: String?,
)
