/*
 * Event with a star id, an optional position and a Long value; the empty constructor gives 0, null
 * and 0.
 */
package com.ixtetia.oolagongyi.comm.event

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class StarDataUpdateEvent(var starId: Int, var position: Int?, var starValue: Long) {
    constructor() : this(0, null, 0L)
}
