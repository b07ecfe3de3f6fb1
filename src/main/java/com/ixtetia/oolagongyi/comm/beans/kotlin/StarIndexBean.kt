/*
 * Holds a sign-finish flag, a reassignable rank list and a nullable starConfigDto.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class StarIndexBean(
        val canFinishSign: Boolean,
        var rankList: List<Rank>,
        val starConfigDto: StarConfigDto?
) {
}
