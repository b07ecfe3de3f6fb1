/*
 * Holds a nullable validity value and begin and end expiry date strings.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class ExpirationValue(
    var validity: Int? = null,
    var expiryDateBegin: String? = null,
    var expiryDateEnd: String? = null

)
