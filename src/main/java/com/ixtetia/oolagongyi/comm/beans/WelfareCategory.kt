/*
 * Serializable bean that pairs a nullable category id with its name.
 */
package com.ixtetia.oolagongyi.comm.beans

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class WelfareCategory(
        var id: Int?,
        var cateName: String) : Serializable
