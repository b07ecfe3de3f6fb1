/*
 * Bean for one category: id, name, optional intro and cover image, and project and support counts.
 */
package com.ixtetia.oolagongyi.comm.beans

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class WelfareCategoryDetail(
        var id: Int,
        var cateName: String,
        var intro: String?,
        var projectNum: Int,
        var supportTimes: Int,
        var categoryCoverImg: String?)
