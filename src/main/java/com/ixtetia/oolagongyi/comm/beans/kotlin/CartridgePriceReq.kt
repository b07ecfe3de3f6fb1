/*
 * Immutable value carrying an integer product ID, a string product ID and a list of tag entries.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType

data class CartridgePriceReq(val oolaProductId: Int?, val productId: String?, val tags: List<RecycleCategorySubType.TagsEntity>?)
