/*
 * Declares one private constant key string, COUPON_ID, for a coupon id value.
 */
package com.ixtetia.oolagongyi.coupon.goods;

public final class GoodsCouponArgs {

  private static final String couponIdKey = "COUPON_ID";
}
