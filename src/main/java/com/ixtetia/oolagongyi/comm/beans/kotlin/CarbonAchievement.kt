package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Description: 企业成果信息
 */
@Bean
data class CarbonAchievement(
        var id: Int? = null,
        var channelCode: String? = null,
        var carbonCredit: String? = null,
        var carbonReduction: String? = null,
        var carbonReductionTree: String? = null)
