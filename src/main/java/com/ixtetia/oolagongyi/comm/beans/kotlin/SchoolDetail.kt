/*
 * Immutable school detail record with nullable fields and a helper that reads the banner status
 * code.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class SchoolDetail(
        val id: Int?,
        val name: String?,
        val logoImg: String?,// 学校logo
        val homeMainImg: String?,//banner图
        val showStatus: Int?,//banner图状态：1为正常，其余为默认
        val ranking: Int?,//学校排名
        val channelCode: String?,//三级城市行政区域代码
        val recycleTimes: Int?,//公益次数
        val recycleCarbonReduction: Double?,//累计减碳

        ) {
    /**
     * Only showStatus 1 gives true; null or any other code gives false.
     */
    fun isOpenShow(): Boolean {
        return (showStatus != null && showStatus == 1)
    }
}
