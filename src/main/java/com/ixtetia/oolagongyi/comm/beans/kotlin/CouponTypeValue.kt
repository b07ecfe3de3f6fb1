/*
 * Holds a coupon's deduction as a nullable string, serializable along with Coupon.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class CouponTypeValue(
        var deduction: String? = null): Serializable
