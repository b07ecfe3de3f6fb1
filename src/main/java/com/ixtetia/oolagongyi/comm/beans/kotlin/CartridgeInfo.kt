/*
 * Serializable cartridge product and SKU record whose equality and hash use only category name,
 * SKU number, product name and product ID.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

open class CartridgeInfo : Serializable {
    var id: String? = null
    var productId: String? = null
    var productName: String? = null
    var skuNo: String? = null
    var skuName: String? = null
    var categoryId: Int? = null
    var categoryName: String? = null
    var img: String? = null

    /**
     * Fields id, skuName, categoryId and img are not compared, so instances differing only there
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        other as CartridgeInfo
        if (categoryName != other.categoryName) {
            return false
        }
        if (skuNo != other.skuNo) {
            return false
        }
        if (productName != other.productName) {
            return false
        }
        if (productId != other.productId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields as equals, with null as 0, so equal instances hash alike.
        var result = categoryName?.hashCode() ?: 0
        result = 31 * result + (skuNo?.hashCode() ?: 0)
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (productId?.hashCode() ?: 0)
        return result
    }
}
