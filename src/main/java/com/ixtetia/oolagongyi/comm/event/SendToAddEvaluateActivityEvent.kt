/*
 * Event carrying a nullable list of RecycleCategorySubType and a nullable City; the empty
 * constructor gives null for both.
 */
package com.ixtetia.oolagongyi.comm.event

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.beans.City
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType

@Bean
data class SendToAddEvaluateActivityEvent(
        val categorySubList: List<RecycleCategorySubType>?,
        val recycleCity: City?
) {
    constructor() : this(null, null)
}
