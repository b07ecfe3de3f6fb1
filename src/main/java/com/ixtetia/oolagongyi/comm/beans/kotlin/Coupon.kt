/*
 * Mutable coupon record whose fields all default to null, so it can be created empty and filled in
 * later.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

/**
 * Java serialization of a Coupon also writes couponTypeValue, which works because CouponTypeValue
 * implements Serializable too.
 */
@Bean
data class Coupon(
        var id:Int? = null,
        var couponName: String? = null,
        var couponDescription: String? = null,
        var couponType: Int? = null,
        var couponTypeValue: CouponTypeValue? = null,
        var effectiveTime: String? = null,
        var expiration: String? = null,
        var relationGiftType: Int? = null,
        var relationGiftId: String? = null,
        var status: Int? = null,
        var isHead:Int? = null): Serializable
