/*
 * Declares one private constant key string, couponRecId, for a coupon value.
 */
package com.ixtetia.oolagongyi.coupon.receive;

public final class ReceiveCouponArgs {

  private static final String couponRecIdKey = "couponRecId";
}
