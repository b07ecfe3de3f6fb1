/*
 * Serializable attachment with a compressed picture URL and a temporary access URL that stays
 * valid for effectiveTimeMillis milliseconds.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class ProtectedAttachment(
        val compressedPicUrl: String?,
        var tempAccessUrl: String?,   // 临时链接（有时效）
        var effectiveTimeMillis: Long?,   // 有效时间（ms）
)  : Serializable
