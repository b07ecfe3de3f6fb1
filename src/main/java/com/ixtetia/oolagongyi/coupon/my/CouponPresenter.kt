/*
 * Backs the "my coupons" screen: each request goes to the repository, and its result or error goes
 * to the view through a ResultSubscriber tied to the view's subscriber. The three requests are a
 * page of coupons, the history list and redeeming a code. A request starts only when a view is
 * attached (hasReference). Callbacks check again or use the null-safe reference, because the view
 * may detach before the response arrives.
 */
package com.ixtetia.oolagongyi.coupon.my

import android.annotation.SuppressLint
import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * 我的优惠券
 */
class CouponPresenter : CouponContract.Presenter() {

    /**
     * Created on first request, so a presenter that never loads anything never builds a
     * repository.
     */
    private val model: CouponRepository by lazy { CouponRepository() }

    @SuppressLint("CheckResult")
    override fun loadCouponPage(page: Int?, size: Int?) {
        if (hasReference()) {
            model
                    .loadCouponList(page, size)
                    .subscribe(object : ResultSubscriber<ResultList<Coupon>>(reference?.subscriber) {
                        override fun onSuccess(list: ResultList<Coupon>?) {
                            if (hasReference() && list != null) {
                                // Page 1 replaces the view's list; any other value, including
                                // null, is treated as "more". For example, page 2 goes to
                                // onMoreCouponsLoaded. The page count from the response is passed
                                // along in both cases.
                                if (page == 1) {
                                    reference?.onCouponListLoaded(list.list, list.pages)
                                } else {
                                    reference?.onMoreCouponsLoaded(list.list, list.pages)
                                }
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            // Errors are split the same way: a failed first page goes to
                            // handleLoadError, and a failed later page goes to handleRefreshError.
                            if (page == 1) {
                                reference?.handleLoadError(code, msg)
                            } else {
                                reference?.handleRefreshError(code, msg)
                            }
                        }
                    })
        }
    }

    @SuppressLint("CheckResult")
    override fun loadHistory() {
        if (hasReference()) {
            model
                    .loadMyHistoryList()
                    .subscribe(object : ResultSubscriber<List<Coupon>?>(reference?.subscriber) {
                        override fun onSuccess(list: List<Coupon>?) {
                            if (hasReference()) {
                                // A null history result is passed on as is, so the view must
                                // handle null.
                                reference?.onCouponsRefreshed(list)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                // History failures go to the same error handler the view uses for
                                // exchange errors.
                                reference?.handleExchangeError(code, msg)
                            }
                        }
                    })
        }
    }

    @SuppressLint("CheckResult")
    override fun exchangeCdKey(cdKey: String) {
        if (hasReference()) {
            model
                    .exchangeCoupon(cdKey)
                    .subscribe(object : ResultSubscriber<Coupon?>(reference?.subscriber) {
                        override fun onSuccess(coupon: Coupon?) {
                            if (hasReference()) {
                                // The single redeemed coupon is wrapped in a list. A null coupon
                                // gives an empty list, so the view is still told that this cdKey
                                // succeeded.
                                val list = ArrayList<Coupon>()
                                if (coupon != null) {
                                    list.add(coupon)
                                }
                                reference?.onUsableCouponsLoaded(cdKey, list)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                // The code is passed back with the error so the view knows which
                                // input failed.
                                reference?.onCdKeyError(cdKey, code, msg)
                            }
                        }
                    })
        }
    }
}
