/*
 * Retrofit endpoints for the gift catalogue: top categories, gift detail and specifications,
 * filtered and paged gift lists, exchange-order detail and deletion, and an order message list.
 * The two list methods post form fields to the same route and differ only in their filters, one by
 * institution and category and the other by a coupon id. Each method returns an RxJava Observable
 * of a ResultData envelope, and deletion is the only DELETE request.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MessageBoard;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.ArrayList;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Ids here are Strings substituted into path segments, so Retrofit URL-encodes them and throws if
 * one is null.
 */
public interface GiftApi {
  /**
   * 顶部礼品分类标签
   */
  @GET("lms/web/gift/category/top/list")
  io.reactivex.Observable<ResultData<ArrayList<GiftCategory>>> getTopCategoryList();

  /**
   * 礼品详情
   *
   * @param uuid 礼品ID
   * @return 礼品详情
   */
  @GET("lms/web/gift/detail/{id}")
  io.reactivex.Observable<ResultData<GiftDetail>> getGiftDetail(@Path("id") String uuid);

  /**
   * 礼品列表
   *
   * @param orderBy       排序规则
   * @param currentPage   页数
   * @param size          每页大小
   * @param institutionId 机构Id
   * @param categoryTypes 礼品分类类型
   * @param categoryId    分类Id
   * @return ResultList<LoveGift>
   */
  @FormUrlEncoded
  @POST("lms/web/gift/list")
  io.reactivex.Observable<ResultData<ResultList<LoveGift>>> getGiftList(@Field("orderBy") @Nullable String orderBy,
                                                  @Field("pageNum") @Nullable Integer currentPage,
                                                  @Field("pageSize") @Nullable Integer size,
                                                  @Field("institutionId") @Nullable Integer institutionId,
                                                  @Field("giftTypes") @Nullable String categoryTypes,
                                                  @Field("categoryId") @Nullable Integer categoryId);

  /**
   * Posts to the same route as getGiftList, but replaces institutionId and categoryId with
   * userGiftCouponId. Retrofit omits a form field whose value is null. Passing null for the coupon
   * id therefore sends orderBy, pageNum, pageSize and giftTypes, the same fields getGiftList sends
   * when its institution and category are null.
   */
  @FormUrlEncoded
  @POST("lms/web/gift/list")
  io.reactivex.Observable<ResultData<ResultList<LoveGift>>> getGiftListByCoupon(@Field("orderBy") @Nullable String orderBy,
                                                          @Field("pageNum") @Nullable Integer currentPage,
                                                          @Field("pageSize") @Nullable Integer size,
                                                          @Field("giftTypes") @Nullable String categoryTypes,
                                                          @Field("userGiftCouponId") @Nullable Integer couponId);

  /**
   * 兑换详情
   *
   * @param id 兑换订单
   */
  @GET("lms/web/gift/exchange/order/detail/{id}")
  io.reactivex.Observable<ResultData<OrderRecordDetail>> getExchangeOrderDetail(@Path("id") String id);

  /**
   * 删除兑换订单
   */
  @DELETE("lms/web/gift/exchange/order/del/{id}")
  io.reactivex.Observable<ResultData<Object>> deleteExchangeOrder(@Path("id") String id);

  /**
   * 获取礼品规格
   */
  @GET("lms/web/gift/skus/{id}")
  io.reactivex.Observable<ResultData<ArrayList<GiftSkuBean>>> getGiftSkus(@Path("id") String id);


  /**
   * Form-encoded POST whose only field is the gift id. The reply is a ResultList of messages, but
   * no page number or size is sent from this side.
   */
  @POST("lms/web/gift/exchange/order/messageList")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<ResultList<MessageBoard>>> getOrderMessageList(@Field("giftId") String giftId);
}
