package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Description: 碳账户详情
 */
@Bean
data class Carbon(
        var title: String? = null,
        var carbonCredit: Float? = null,
        var createTime: String? = null)
