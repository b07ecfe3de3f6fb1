package com.ixtetia.oolagongyi.coupon.my

import android.annotation.SuppressLint
import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * 我的优惠券
 */
class CouponPresenter : CouponContract.CouponPresenter() {

    private val model: CouponRepository by lazy { CouponRepository() }

    @SuppressLint("CheckResult")
    override fun loadCouponPage(page: Int?, size: Int?) {
        // Requests start only while a view is attached, since the subscriber comes from the view.
        if (isViewAttached) {
            model
                    .loadCouponList(page, size)
                    .subscribe(object : ResultSubscriber<ResultList<Coupon>>(view?.subscriber) {
                        override fun onSuccess(list: ResultList<Coupon>?) {
                            // The view may have detached while the request was running; a null
                            // result is dropped without any callback.
                            if (isViewAttached && list != null) {
                                // Page 1 replaces the list. Any other page, including a null page,
                                // is treated as an append.
                                if (page == 1) {
                                    view?.onCouponListLoaded(list.list, list.pages)
                                } else {
                                    view?.onMoreCouponsLoaded(list.list, list.pages)
                                }
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            // A failed first page is reported as a load error. Later pages are
                            // reported as refresh errors.
                            if (page == 1) {
                                view?.handleLoadError(code, msg)
                            } else {
                                view?.handleRefreshError(code, msg)
                            }
                        }
                    })
        }
    }

    @SuppressLint("CheckResult")
    override fun loadHistory() {
        if (isViewAttached) {
            model
                    .loadMyHistoryList()
                    .subscribe(object : ResultSubscriber<List<Coupon>?>(view?.subscriber) {
                        override fun onSuccess(list: List<Coupon>?) {
                            if (isViewAttached) {
                                view?.onCouponsRefreshed(list)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (isViewAttached) {
                                view?.handleExchangeError(code, msg)
                            }
                        }
                    })
        }
    }

    @SuppressLint("CheckResult")
    override fun exchangeCdKey(cdKey: String) {
        if (isViewAttached) {
            model
                    .exchangeCoupon(cdKey)
                    .subscribe(object : ResultSubscriber<Coupon?>(view?.subscriber) {
                        override fun onSuccess(coupon: Coupon?) {
                            if (isViewAttached) {
                                // A null coupon still reaches the view as an empty list, so every
                                // successful exchange gets a callback carrying the submitted key.
                                val list = ArrayList<Coupon>()
                                if (coupon != null) {
                                    list.add(coupon)
                                }
                                view?.onUsableCouponsLoaded(cdKey, list)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (isViewAttached) {
                                view?.onCdKeyError(cdKey, code, msg)
                            }
                        }
                    })
        }
    }
}
