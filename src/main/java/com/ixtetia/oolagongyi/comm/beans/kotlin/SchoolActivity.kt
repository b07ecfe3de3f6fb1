/*
 * Mutable holder for one school activity's fields; every property is nullable and starts as null
 * until assigned.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class SchoolActivity {
    var id: Int? = null
    var name: String? = null
    var coverImg: String? = null
    var beginTime: String? = null
    var endTime: String? = null
    var joinTimes: Int? = null
    var carbonReduction: Double? = null
    var tempDateStr: String? = null
    var isLoadMore: Boolean? = null
}
