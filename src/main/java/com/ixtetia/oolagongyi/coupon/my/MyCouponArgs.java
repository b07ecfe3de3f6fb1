/*
 * Declares three private constant key strings, named for a coupon type, a usable list and a
 * selected index.
 */
package com.ixtetia.oolagongyi.coupon.my;

public final class MyCouponArgs {

  private static final String couponTypeKey = "COUPON_TYPE";

  private static final String couponListUsableKey = "COUPON_LIST_USABLE";

  private static final String couponSelectIndexKey = "COUPON_SELECT_INDEX";
}
