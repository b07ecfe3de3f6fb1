/*
 * Pairs a list of cartridge model nodes with the tag entries that go with them.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType

data class CartridgeModelData(
        var nodes: List<CartridgeModel>? = null,
        var tags: List<RecycleCategorySubType.TagsEntity>? = null
)
