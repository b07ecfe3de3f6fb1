/*
 * Exposes coupon operations as RxJava Observables. Each public method calls one CouponApi endpoint
 * and passes the resulting stream through ResultTransformer.transform, which yields the payload
 * type the caller sees. The CouponApi service is built from ApiClient's data service on first use,
 * then reused by every later call.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReceiveCoupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqExchangeCoupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqReceiveCoupon
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.CouponApi
import io.reactivex.Observable

class CouponRepository {

    /**
     * Lazily created, so no service is built until the first request; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val apiLazy = lazy { ApiClient.getInstance().createDataService(CouponApi::class.java) }

    /**
     * Both paging arguments may be null and are handed to getCardBag unchanged.
     */
    fun loadCouponList(pageNum: Int?, pageSize: Int?): Observable<ResultList<Coupon>> {
        return ResultTransformer.transform(couponApi().getCardBag(pageNum, pageSize))
    }

    fun loadMyCouponNum(): Observable<Int> {
        return ResultTransformer.transform(couponApi().getCardBagAmount())
    }

    fun loadMyHistoryList(): Observable<List<Coupon>> {
        return ResultTransformer.transform(couponApi().getCouponHistory())
    }

    fun loadIndexPopupList(): Observable<List<Coupon>> {
        return ResultTransformer.transform(couponApi().getCouponPopup())
    }

    /**
     * 加载领取优惠券页信息
     */
    fun loadReceiveCouponInfo(couponId: String): Observable<ReceiveCoupon> {
        return ResultTransformer.transform(couponApi().getReceivedPageInfo(couponId))
    }

    /**
     * 用户领取优惠券
     */
    fun receiveCoupon(couponId: String): Observable<Coupon> {
        // The id arrives as text but the request body takes an Int; toInt throws
        // NumberFormatException for input such as "abc" while the Observable is being built,
        // before any request is made.
        return ResultTransformer.transform(couponApi().receiveCoupon(ReqReceiveCoupon(couponId.toInt())))
    }

    fun exchangeCoupon(cdKey: String): Observable<Coupon> {
        return ResultTransformer.transform(couponApi().exchangeCoupon(ReqExchangeCoupon(cdKey)))
    }

    fun loadCouponDetail(couponId: Int): Observable<Coupon> {
        return ResultTransformer.transform(couponApi().getCouponDetail(couponId))
    }

    /**
     * All endpoints go through here, so they share the single lazily built service.
     */
    private fun couponApi(): CouponApi {
        return apiLazy.value
    }
}
