/*
 * Immutable category entry; data class equality compares cateName, id and logo.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class TopicType(
    val cateName: String,
    val id: Int,
    val logo: String
) : Serializable
