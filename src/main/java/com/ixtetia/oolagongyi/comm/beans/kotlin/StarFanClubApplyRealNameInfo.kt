/*
 * Serializable record of real-name details for a fan club application; equality compares all four
 * fields.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class StarFanClubApplyRealNameInfo(
        val idNum: String,
        val phone: String,
        val idCardPhotoBack: String,
        val idCardPhotoFront: String
) : Serializable
