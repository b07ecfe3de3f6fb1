/*
 * Holds only a reward's nullable id, as a plain data class.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class RewardInfo(
        val id: Int?//礼品id
)
