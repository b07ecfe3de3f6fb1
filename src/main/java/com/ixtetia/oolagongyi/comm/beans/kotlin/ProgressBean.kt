/*
 * Serializable immutable record whose non-null properties default to empty strings or zero when
 * omitted from the constructor.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class ProgressBean(val coverImg: String = "",
                        val created: String = "",
                        val id: Int = 0,
                        val recommend: Int = 0,
                        val title: String = "") : Serializable
