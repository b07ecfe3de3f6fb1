package com.ixtetia.oolagongyi.comm.beans.kotlin

/**
 * 回收产品估价 逐步选择
 */
data class RecyclePrice (
        val productId: Int,
        val productCategroyId: Int?,
        val cityCode: String?,
        val channelCode: String?,
        val userAddressId: String?,
        val qua: Int?,
        val attrIds: MutableList<String>?,
        var recycleRewardId: Int? = null//回收奖励id
)
