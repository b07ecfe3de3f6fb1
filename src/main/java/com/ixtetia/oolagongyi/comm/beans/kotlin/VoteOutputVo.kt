/*
 * Bundles one Vote with its non-null list of VoteOption entries.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class VoteOutputVo(
    val vote: Vote,
    val voteOptionList: List<VoteOption>
) : Serializable
