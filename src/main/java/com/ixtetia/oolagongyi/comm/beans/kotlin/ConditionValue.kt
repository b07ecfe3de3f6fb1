package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

/**
 * 项目筛选条件
 */

@Bean
data class ConditionValue(var productCatGroups: List<ConditionBean>? = null): Serializable
