/*
 * Serializable pair of nullable tag and attribute names; the empty constructor sets both to null.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class GiftAttr(
        var tagName: String?,
        var attrName: String?
) : Serializable {
    constructor() : this(null, null)
}
