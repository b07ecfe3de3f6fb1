/*
 * Immutable, serializable record of the club details in a fan club application, compared by value.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class StarFanClubApplyClubInfo(
        val creatorName: String,
        val name: String,
        val headImg: String,
        val starName: String,
        val introduction: String
): Serializable
