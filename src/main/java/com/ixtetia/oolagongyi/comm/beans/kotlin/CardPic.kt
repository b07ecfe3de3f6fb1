package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

/**
 * <p>描述：名片图片</p>
 */
@Bean
data class CardPic(
        val cardPicUrl: String? = null,
        var effectiveTimeMillis: Long? = null
) : Serializable
