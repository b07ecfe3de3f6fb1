/*
 * A named, priced cartridge entry that can hold child entries, forming a tree through children.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class CartridgeModel(
        var id: Int? = null,
        var no: String? = null,
        var name: String? = null,
        var price: String? = null,
        var image: String? = null,
        var children: List<CartridgeModel>? = null
)
