/*
 * Event with a nullable city code and name; the no-argument constructor sets both to null.
 */
package com.ixtetia.oolagongyi.comm.event

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class OnAddEvaluateSelectCityEvent(
        val cityCode: String?,
        val cityName: String?
) {
    constructor() : this(null, null)
}
