/*
 * Defines how the coupon screen and its presenter talk to each other. The view receives a loaded
 * coupon or a load error, and the result or error of a claim. The presenter base holds the view
 * through WeakReferenceHolder and offers loading and claiming by coupon record id.
 */
package com.ixtetia.oolagongyi.coupon.receive

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReceiveCoupon

interface ReceiveCouponContract {

    /**
     * 1. 抵扣券，普通优惠券
     * 2. 无库存下架
     * 3. 微信礼品（分享券，我的优惠券）
     */
    interface ReceiveCouponView : SubscriberHolder {

        /**
         * 券详情
         */
        fun showCoupon(receiveCoupon: ReceiveCoupon)

        /**
         * 领取成功
         */
        fun onReceiveSuccess(coupon: Coupon?)

        fun onLoadError(code: Int, message: String?)

        fun onReceiveError(code: Int, message: String?)
    }

    abstract class CouponPresenterBase : WeakReferenceHolder<ReceiveCouponView>() {

        abstract fun loadReceiveCoupon(couponRecId: String)

        /**
         * The presenter implementation calls this parameter couponId, and the activity passes it
         * couponRecId.
         */
        abstract fun receiveCoupon(code: String)
    }
}
