/*
 * Describes one vote option: voteId holds the id of its Vote, and it also carries pos, voteNum and
 * a Float proportion.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class VoteOption(
    val created: String,

    val deleted: Int,

    val id: Int,

    val optional: String,

    val pos: Int,

    val voteId: Int,

    val voteNum: Int,

    val proportion: Float
) : Serializable
