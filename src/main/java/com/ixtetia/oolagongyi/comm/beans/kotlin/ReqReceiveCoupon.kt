/*
 * Carries one required integer coupon id and is marked with the Bean annotation.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class ReqReceiveCoupon(val couponId: Int)
