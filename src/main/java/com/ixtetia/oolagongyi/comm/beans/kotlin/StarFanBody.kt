/*
 * Bundles required club info and real-name info into one non-null body.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class StarFanBody(
        val clubInfo: StarFanClubApplyClubInfo,
        val nameInfo: StarFanClubApplyRealNameInfo
)
