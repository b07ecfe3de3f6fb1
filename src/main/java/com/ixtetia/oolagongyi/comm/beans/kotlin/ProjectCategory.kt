package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

/**
 * 项目分类
 */
@Bean
data class ProjectCategory(
        var id: Int,
        var cateName: String,
        var categoryCoverImg: String
) : Serializable
