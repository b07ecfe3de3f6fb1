package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Description: 碳账户
 */
@Bean
data class CarbonCreditRq(
        var activityCode: String? = null
)
