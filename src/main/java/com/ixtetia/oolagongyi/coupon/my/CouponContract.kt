/*
 * Defines the contract between the coupon screen and its presenter: the presenter holds its view
 * through WeakReferenceHolder and takes page, cd-key and history requests, and the view gets
 * results back through these callbacks, with separate error callbacks for loading, refreshing and
 * exchanging.
 */
package com.ixtetia.oolagongyi.coupon.my

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon

interface CouponContract {
    abstract class Presenter : WeakReferenceHolder<CouponView>() {
        /**
         * Both arguments are nullable, so callers may pass no page or page size and the
         * implementation must cope.
         */
        abstract fun loadCouponPage(currentPage: Int?, pageSize: Int?)
        abstract fun exchangeCdKey(cdKey: String)
        abstract fun loadHistory()
    }

    interface CouponView : SubscriberHolder {
        fun onCouponListLoaded(coupons: List<Coupon>?, totalPage: Int)
        fun onMoreCouponsLoaded(coupons: List<Coupon>?, totalPage: Int)
        fun onUsableCouponsLoaded(cdKey: String, coupons: List<Coupon>)
        fun onCouponsRefreshed(coupons: List<Coupon>?)
        fun onCdKeyError(cdKey: String, code: Int, message: String?)
        fun handleLoadError(code: Int, message: String?)
        fun handleRefreshError(code: Int, message: String?)
        fun handleExchangeError(code: Int, message: String?)
    }
}
