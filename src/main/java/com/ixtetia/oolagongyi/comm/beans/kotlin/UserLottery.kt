/*
 * Lottery category and free-draw count, with two display checks.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class UserLottery(var cate: Int?, var freeTime: Int?) {

    /**
     * 是否免费抽奖的标签
     */
    fun isFreeLottery(): Boolean {
        return cate == 1 || cate == 2 || cate == 4
    }

    /**
     * 是否显示免费抽奖次数
     */
    fun isShowFreeTime(): Boolean {
        // Category 4 is free but never shows a count; a null freeTime counts as zero.
        return when (cate) {
            1 -> (freeTime ?: 0) > 0
            2 -> (freeTime ?: 0) > 0
            else -> false
        }
    }
}
