/*
 * Holds one nullable explanation text for a medal condition.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class MedalCondition(
        var conditionExplain: String?
) : Serializable
