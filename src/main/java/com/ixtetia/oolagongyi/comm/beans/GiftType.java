/*
 * A source-retained annotation grouping the giftType codes 1 to 4; GiftDetail's isVirtualGift and
 * isVirtualCoupon compare against 1 and 3.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GiftType {
    /** 实物奖品*/
    int Gift_real = 1;
    /** 虚拟礼品*/
    int Gift_virtual = 2;
    /** 优惠券  */
    int Gift_coupon = 3;

    /**
     * 省什么 如省牛粪币
     */
    int Gift_save = 4;
}
