/*
 * Event with a nullable star id and count; the empty constructor nulls both.
 */
package com.ixtetia.oolagongyi.comm.event

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class SignSuccessEvent(var starId: Int?, var starNum: Int?) {
    constructor() : this(null, null)
}
