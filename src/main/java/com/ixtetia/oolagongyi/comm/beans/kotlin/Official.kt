/*
 * Data class with val fields holding a link's vote status, object id, url, name, channel code and
 * type.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class Official(
    val voteStatus: Int,//投票状态
    val objectId: Int,
    val url: String,
    val linkName: String,
    val channelCode: String,
    val type: Int
)
