/*
 * Fetches and claims coupons through CouponRepository and reports each result to the view. Every
 * request checks hasReference before it starts, and checks again inside the callback, because the
 * view may be gone by the time the response arrives. A successful claim first reloads the same id,
 * so that showCoupon rebuilds the button from the new status, and then reports the success.
 */
package com.ixtetia.oolagongyi.coupon.receive

import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReceiveCoupon
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ReceiveCouponPresenter : ReceiveCouponContract.CouponPresenterBase() {

    /**
     * The repository is created on the first request and reused for every later one.
     */
    private val apiService by lazy {
        CouponRepository()
    }

    override fun loadReceiveCoupon(couponRecId: String) {
        if (hasReference()) {
            val view = reference
            apiService.loadReceiveCouponInfo(couponRecId)
                .subscribe(object : ResultSubscriber<ReceiveCoupon>(view?.subscriber) {

                    override fun onSuccess(result: ReceiveCoupon) {
                        if (hasReference()) reference?.showCoupon(result)
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        if (hasReference()) reference?.onLoadError(errorCode, errorMsg)
                    }
                })
        }
    }

    override fun receiveCoupon(couponId: String) {
        if (hasReference()) {
            val view = reference
            apiService.receiveCoupon(couponId)
                .subscribe(object : ResultSubscriber<Coupon>(view?.subscriber) {

                    override fun onSuccess(result: Coupon?) {
                        if (hasReference()) {
                            // 刷新优惠券状态
                            loadReceiveCoupon(couponId)
                            reference?.onReceiveSuccess(result)
                        }
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        if (hasReference()) reference?.onReceiveError(errorCode, errorMsg)
                    }
                })
        }
    }
}
