package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * 功能：图片
 */
@Bean
data class Pic(
        val activeInformationId: Int = 0,
        val createTime: String = "",
        val id: Int = 0,
        val reason: String = "",
        val status: Int = 0,
        val updateTime: String = "",
        val url: String = "",
        val userId: Int = 0
)
