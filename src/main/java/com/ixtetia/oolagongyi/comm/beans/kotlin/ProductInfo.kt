/*
 * Carries nullable product fields in a serializable data class, and every property defaults to
 * null. All are read-only except showWeight, which can be reassigned after construction.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import java.io.Serializable

@Bean
data class ProductInfo(
        val categoryName: String? = null,
        val attrValue: Int? = null,
        val attrUnitName: String? = null,
        val categoryId: Int? = null,
        val attributes: String? = null,
        val thumb: String? = null,
        val productType: Int? = null,
        val cashPaymentFeedback: Int? = null,
        val topCategoryId: Int? = null,
        var showWeight: Double? = null,
        val productName: String? = null) : Serializable
