/*
 * Carries one school's carbon-reduction ranking entry; every field may be null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class RecycleSchool(
    val schoolId: Int?,
    val carbonReduction: Double?,
    val ranking: Int?,
    val name: String?,
    val logoImg: String?,
    val channelCode: String?
)
