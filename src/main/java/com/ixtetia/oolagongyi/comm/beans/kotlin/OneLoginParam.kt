/*
 * Data class with var fields holding the processId, token and authcode of one login.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class OneLoginParam(
    var processId: String?,
    var token: String?,
    var authcode: String?
)
