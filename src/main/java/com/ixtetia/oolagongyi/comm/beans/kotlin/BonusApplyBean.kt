/*
 * Bonus application record in which only the id is read-only and never null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class BonusApplyBean (val id : String, var amount : Float ?, var status : Int?,var rejectReason : String?, var createTime : String?)
