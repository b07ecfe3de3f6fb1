/*
 * Serializable topic record holding an id, thumbnail URL and channel code, compared by value.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class TopTopic(
        val id: Int,
        val thumbnailUrl: String,
        val channelCode: String
) : Serializable
