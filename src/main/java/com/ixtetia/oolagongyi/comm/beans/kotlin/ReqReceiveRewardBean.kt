/*
 * Holds one nullable reward record id as an immutable value.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqReceiveRewardBean(val rewardRecordId: Int?)
