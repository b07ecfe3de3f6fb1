/*
 * Pairs an optional VoteOutputVo with an optional voteOptionIds string; either may be null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class VoteDetail(
    val voteOutputVo: VoteOutputVo?,
    val voteOptionIds: String?
) : Serializable
