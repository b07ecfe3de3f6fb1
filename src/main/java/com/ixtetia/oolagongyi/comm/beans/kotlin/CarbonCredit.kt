/*
 * Carries a carbon-account result and reduces its three status flags and credit amount to a single
 * pass check.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * Description: 碳账户返回结果
 */
@Bean
data class CarbonCredit(
        var activityId: Int? = null,
        var userId: Int? = null,
        var status: Int? = null,
        var timeStatus: Int? = null,
        var cacheInitStatus: Int? = null,
        var carbonCredit: Int = 0,
        var recordNo: String? = null) {

    fun isOk(): Boolean {
        // A null flag fails its equality test, and zero credit fails too.
        return status == 1 && timeStatus == 1 && cacheInitStatus == 1 && carbonCredit > 0
    }

}
