/*
 * Generic page of items plus a total count; items may hold nulls.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class TopicTypeList<out T : Serializable>(
    val total: Int,
    val items: List<T?>
) : Serializable
