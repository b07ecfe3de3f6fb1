/*
 * Immutable serializable value stored in DynamicDetail.official; the data class provides equality
 * and copy.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class DetailOfficial(val type: Int, val url: String?, val objectId: Int?,
                          val channelCode: String?, val linkName: String?, val showStatus: Int?) : Serializable
