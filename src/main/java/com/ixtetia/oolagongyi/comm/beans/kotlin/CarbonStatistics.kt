/*
 * Holds carbon statistics and formats credit and reduction for display, showing an exact zero as
 * "0" instead of "0.0".
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Description: 个人上门交投首页碳账户统计
 */
@Bean
data class CarbonStatistics(
        var carbonCredit: Float? = null,
        var carbonReduction: Float? = null,
        var recycleFinishTimes: Int? = null) {
    /**
     * A null value does not equal 0f, so it renders as "null".
     */
    fun getCarbonCredit_2() = if (carbonCredit == 0f) "0" else "$carbonCredit"
    fun getCarbonReduction_2() = if (carbonReduction == 0f) "0" else "$carbonReduction"
}
