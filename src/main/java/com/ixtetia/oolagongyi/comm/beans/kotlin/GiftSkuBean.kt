package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

/**
 * description ：礼品sku
 */
@Bean
data class GiftSkuBean(
        var id: Int,
        var sku: String,
        val stock: Int,
        val payType: Int,
        val cost: Double,
        val pic: String,
        val giftAttrIds: String,
) : Serializable
