/*
 * Mutable, nullable bonus balances held as floats: frozen reward, available reward and withdrawal
 * amount.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class BonusBean (var frozenRewardMoney : Float?,var rewardMoneyBalance : Float?,var withdrawalAmount : Float?)
