/*
 * Describes one product category with its id, banner and description; displayedWeight is kept as a
 * String, not a number.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class ConditionBean(var desc: String? = null, //详细描述
                         var productCatId: Int? = null, //分类ID
                         var banner: String? = null, //分类banner
                         var displayedWeight: String? = null): Serializable //展示权重
