/*
 * Serializable picture entry pairing an id, defaulting to 0, with an optional URL.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class PicBean(val id: Int = 0,
                   val url: String? = null) : Serializable
