/*
 * Mutable holder for a single nullable deduction string.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class TypeValue(
    var deduction: String?  //抵扣金额
)
