/*
 * Holds a range's nullable min and max bounds and its title; isSelected is mutable and defaults to
 * false, so callers can toggle it.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class  WeightRange(
        val rangeMinVal : Int?,
        val rangeMaxVal : Int?,
        val rangeTitle : String?,
        var isSelected: Boolean = false
): Serializable
