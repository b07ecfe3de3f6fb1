/*
 * Holds the fields of one vote; it is Serializable, so it can sit inside the Serializable
 * VoteOutputVo.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class Vote(
    val created: String,

    val deleted: Int,

    val id: Int,

    val module: String,

    val objid: Int,

    val title: String
) : Serializable
