/*
 * Retrofit endpoints for the user's coupons (red packets): history, detail, exchange, receive, the
 * shared receive page, the paged card bag, pop-up coupons and the card-bag count. Only getCardBag
 * returns a paged ResultList, taking its page number and size as optional query parameters that
 * Retrofit drops when null. The other methods return a single Coupon, a ReceiveCoupon, a plain
 * List or an Integer count inside ResultData.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReceiveCoupon;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqExchangeCoupon;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqReceiveCoupon;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getReceivedPageInfo puts its string argument in the path, where Retrofit URL-encodes it, so a
 * slash or plus sign inside it is escaped instead of splitting the route. getCardBag is a POST
 * with no body at all: a call with both arguments null reaches the route with no parameters.
 */
public interface CouponApi {
    /**
     * 获取 我的红包列表
     */
    @NotNull
    @POST("lms/web/user/coupon/history")
    io.reactivex.Observable<ResultData<List<Coupon>>> getCouponHistory();

    /**
     * 获取红包详情
     *
     * @param id 红包ID
     */
    @NotNull
    @GET("lms/web/user/coupon/getDetail/{id}")
    io.reactivex.Observable<ResultData<Coupon>> getCouponDetail(@Path("id") int id);

    /**
     * 兑换红包
     */
    @NotNull
    @POST("lms/web/coupon/exchange")
    io.reactivex.Observable<ResultData<Coupon>> exchangeCoupon(@Body @NotNull ReqExchangeCoupon sendCouponBean);

    /**
     * 领取
     */
    @POST("lms/web/coupon/receive")
    @NotNull
    io.reactivex.Observable<ResultData<Coupon>> receiveCoupon(@Body @NotNull ReqReceiveCoupon reqReceiveCoupon);

    /**
     * 分享后的页面信息
     *
     * @param encode 活动的code加密
     */
    @NotNull
    @GET("lms/web/coupon/receivedPageInfo/{id}")
    io.reactivex.Observable<ResultData<ReceiveCoupon>> getReceivedPageInfo(@Path("id") @NotNull String encode);


    /**
     * 获取卡包
     */
    @NotNull
    @POST("lms/web/user/coupon/cardBag")
    io.reactivex.Observable<ResultData<ResultList<Coupon>>> getCardBag(@Query("pageNum") @Nullable Integer currentPage,
                                                 @Query("pageSize") @Nullable Integer size);


    /**
     * 获取需要弹窗的红包
     */
    @NotNull
    @GET("lms/web/user/coupon/popup")
    io.reactivex.Observable<ResultData<List<Coupon>>> getCouponPopup();

    /**
     * 获取卡包内的优惠券数量
     */
    @NotNull
    @GET("lms/web/user/coupon/cardBag/amount")
    io.reactivex.Observable<ResultData<Integer>> getCardBagAmount();
}
