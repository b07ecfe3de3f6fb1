/*
 * Mutable gift category whose id may be null but whose name must not be.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class GiftCategory(
        var id: Int?,
        var name: String
)
