/*
 * Names a recycling category and channel; cityCode may be omitted, defaulting to null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class RecycleDetail(
    /**
     * 回收大类id
     */
    val categoryId: Int?,

    val channelCode: String?,

    val cityCode: String? = null
)
