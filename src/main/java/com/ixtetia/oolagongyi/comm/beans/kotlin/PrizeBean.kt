/*
 * Holds a prize's mutable, nullable fields in a serializable data class and sorts it into kinds by
 * its numeric type code through boolean checks.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import java.io.Serializable

@Bean
data class PrizeBean(var sourcePrizeId: Int? = null,
                     var id: Int? = null,
                     var name: String? = null,
                     var img: String? = null,
                     var type: Int? = null,
                     var winningTips: String? = null,
                     var winningId: Int? = null,
                     var redPackMoney: Double? = null,
                     var beanCount: Int? = null,
                     var certUrl: String? = null) : Serializable {

    /**
     * Gives an empty string when redPackMoney is null; otherwise its Double text is passed through
     * StringUtils.toPlainDecimal.
     */
    fun getRedPackMoneyStr(): String {
        return if (redPackMoney != null) StringUtils.toPlainDecimal(redPackMoney.toString()) else ""
    }

    /**
     * Each check compares type with a distinct code from 0 to 5, so at most one is true, and a
     * null or other type makes all of them false.
     */
    fun isHasPrize() = type == 1

    fun isRedPacket() = type == 2

    fun isReceiveCertificate() = type == 3

    fun isOlaBean() = type == 4

    fun isLuckyAgain() = type == 5

    fun isInviteFriend() = type == 0
}
