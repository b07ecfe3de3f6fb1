/*
 * Declares the Retrofit endpoints for recycling, split into three nested interfaces: existing
 * orders, product, reward and MoHe data, and the steps that lead to creating an order. RecycleApi
 * itself has no methods, so a Retrofit proxy has to be made for each nested interface, not for the
 * outer one. Several methods share a server path and differ only in the parameters sent or in the
 * bean the response is decoded into. Every call returns an Observable of ResultData, and the
 * request is issued when that Observable is subscribed.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp;
import com.ixtetia.oolagongyi.comm.beans.PreDonationProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.Questions;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogisticsTraces;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ApplyMoHeSendBackReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.BroadcastOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModelData;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgePriceReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ConfirmMoHePriceReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeLogsData;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OptionalRecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleCreate;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleMohePrice;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecyclePrice;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleQuestions;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleTimeLimit;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqFeedBackCashPaymentBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqReceiveRewardBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UpdateTimeBean;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Acts only as a namespace. Java makes interfaces nested in an interface implicitly public and
 * static, so each of the three can be used on its own. Methods that share a path across them, such
 * as the broadcast list, decode the same response into different bean types.
 */
public interface RecycleApi {


    /**
     * Endpoints for an existing recycling order. listRecycleOrders and listRecycleOrdersByCategory
     * call the same list path with different query sets and decode into different beans, and any
     * null Integer filter is dropped from the query, so only the filters given reach the server.
     * getOrderInfoDetail fills both path segments, and Retrofit rejects a null value there.
     * getBookDates decodes into a LinkedHashMap, which keeps keys in the order they are read from
     * the response. updateShippingCode sends the code under the field name logisticsCode, whereas
     * getLogisticsTraces sends it as shippingCode.
     */
    interface RecycleOrderApi {

        /**
         * 修改预约上门的时间
         *
         * @param rqBean {@link UpdateTimeBean}
         * @return 结果
         */
        @PUT("recycle/web/recycle/order/updateBookingDate")
        Observable<ResultData<String>> updateBookingDate(
                @Body UpdateTimeBean rqBean);

        /**
         * 获取回收单列表
         *
         * @param status  状态
         * @param pageNum 页码
         * @return 结果
         */
        @GET("recycle/web/recycle/recycleBusiness/list")
        Observable<ResultData<ResultList<RecycleOrderInfo>>> listRecycleOrders(
                @Query("status") Integer status, @Query("pageNum") Integer pageNum,
                @Query("pageSize") Integer pageSize, @Query("channelCode") String channelCode);

        /**
         * 获取回收单列表
         *
         * @param status 状态
         * @return 结果
         */
        @GET("recycle/web/recycle/recycleBusiness/list")
        Observable<ResultData<ResultList<NewRecycleOrder>>> listRecycleOrdersByCategory(
                @Query("status") Integer status, @Query("productCategoryId") Integer productCategoryId,@Query("onlineType") Integer onlineType);

        /**
         * 根据回收订单id获取回收订单详情
         *
         * @param recycleOrderId 回收订单id
         */
        @GET("recycle/web/recycle/order/detail/{type}/{orderInfo}")
        Observable<ResultData<NewRecycleOrderDetail>> getOrderInfoDetail(@Path("type") Integer type,@Path("orderInfo") String recycleOrderId);

        /**
         * 获取当前登录用户在给定渠道下的碳减排统计
         */
        @GET("recycle/web/recycle/order/statisticsUserChannelCarbon")
        Observable<ResultData<CarbonStatistics>> getCarbonStatistics(@Query("channelCode") String channelCode);

        /**
         * 根据 orderNo 拿到证书
         *
         * @param orderNo orderNo
         * @param x       newApp
         * @return 结果
         */
        @FormUrlEncoded
        @POST("wx/recycle/recycleOrder/certificate")
        Observable<ResultData<CertificateBean>> getCertificate(
                @Field("orderNo") @NonNull String orderNo,
                @Field("newApp") int x);


        /**
         * 获取可预约时间
         *
         * @param orderId 回收单id
         * @return 结果
         */
        @GET("recycle/web/recycle/order/getBookdate")
        Observable<ResultData<LinkedHashMap<String, ArrayList<String>>>> getBookDates(
                @Query("orderId") @NonNull String orderId);

        /**
         * 修改物流单号
         *
         * @param orderNo      orderNo
         * @param shippingCode shippingCode
         * @return 结果
         */
        @FormUrlEncoded
        @POST("wx/recycle/recycleOrder/updateShippingCode")
        Observable<ResultData<Object>> updateShippingCode(@Field("orderNo") @NonNull String orderNo,
                                                 @Field("logisticsCode") @NonNull String shippingCode);


        /**
         * 获取物流信息
         *
         * @param orderNo      orderNo
         * @param shippingCode shippingCode
         * @return 结果
         */
        @FormUrlEncoded
        @POST("wx/recycle/recycleOrder/getOrderLogisticsTraces")
        Observable<ResultData<ArrayList<RecycleOrderLogisticsTraces>>> getLogisticsTraces(
                @Field("orderNo") @NonNull String orderNo,
                @Field("shippingCode") @NonNull String shippingCode);

        /**
         * 获取奖品可选项
         *
         * @param productCatId 品类id
         * @param qua          qua
         * @param maxQua       maxQua
         */
        @GET("recycle/web/recycle/order/optionalRecycleReward")
        Observable<ResultData<OptionalRecycleReward>> getOptionalReward(
            @Query("productCatId") int productCatId, @Query("qua") Integer qua,
            @Query("maxQua") Integer maxQua);

        /**
         * 申请订单创建token
         */
        @POST("wx/recycle/recycleOrder/applyOrderCreateToken")
        Observable<ResultData<String>> applyOrderCreateToken();

        /**
         * 领取奖品
         */
        @POST("recycle/web/recycle/reward/receive")
        Observable<ResultData<Object>> receiveReward(@Body ReqReceiveRewardBean rqBean);

        /**
         * 反馈现金支付
         */
        @PUT("recycle/web/recycle/recycleBusiness/feedBackCashPayment")
        Observable<ResultData<Object>> feedBackCashPayment(@Body ReqFeedBackCashPaymentBean req);
    }

    /**
     * Endpoints for product data, rewards and MoHe orders. listRewards and listRewardsPaged post
     * to the same form endpoint: the first sends rewardId, the second sends pageNum and pageSize,
     * and any null Integer field is left out of the form body. getCartridgeModels and
     * getCartridgeSurvey both decode a CartridgeModelData, and the survey call adds spuNo.
     * submitSurveyFeedback returns a MyCartridgeBean, while applyMoHeSendBack and confirmMoHePrice
     * each post their own body and return a plain string. getBroadcastOrders shares its path with
     * getBroadcastPeople but adds the cash query and decodes entries as BroadcastOrder.
     */
    interface RecycleProductApi {

        /**
         * 根据品类获取更多的品类
         */
        @POST("recycle/web/recycle/recycleProduct/getProductByCategoryId")
        Observable<ResultData<ArrayList<RecycleCategorySubType>>> getProductsByCategory(
                @Body RecycleDetail rqBean);

        /**
         * 获取模盒产品列表
         *
         * @param oolaProductId 品类
         */
        @GET("recycle/web/recycle/mohe/product/list")
        Observable<ResultData<CartridgeModelData>> getCartridgeModels(
                @Query("oolaProductId") Integer oolaProductId);


        /**
         * 获取兑换奖品列表
         *
         * @param productCatId 废品类目id
         * @param rewardId     奖品id
         * @return 结果
         */
        @FormUrlEncoded
        @POST("recycle/web/recycle/reward/list")
        Observable<ResultData<ResultList<RecycleReward>>> listRewards(@Field("productCatId") Integer productCatId,
                                                             @Field("rewardId") Integer rewardId);
        /**
         * 获取兑换奖品列表
         *
         * @param productCatId 废品类目id
         * @param pageNum 页码
         * @return 结果
         */
        @FormUrlEncoded
        @POST("recycle/web/recycle/reward/list")
        Observable<ResultData<ResultList<RecycleReward>>> listRewardsPaged(@Field("productCatId") Integer productCatId,
                                                            @Field("pageNum") Integer pageNum, @Field("pageSize") Integer pageSize);

        /**
         * 获取模盒产品调研信息
         *
         * @param oolaProductId 品类
         */
        @GET("recycle/web/recycle/mohe/product/survey")
        Observable<ResultData<CartridgeModelData>> getCartridgeSurvey(@Query("oolaProductId") Integer oolaProductId,
                                                             @Query("spuNo") String spuNo);

        /**
         * 回收品类明细
         */
        @GET("recycle/web/recycle/productCategory/detail/{categoryId}")
        Observable<ResultData<RecycleProductCat>> getProductCategoryDetail(@Path("categoryId") Integer categoryId);


        /**
         * 模盒订单 - 耗材盒日志列表
         */
        @GET("recycle/web/recycle/mohe/order/logs")
        Observable<ResultData<MoHeLogsData>> getMoHeLogs(
                @Query("recycleOrderId") Integer recycleOrderId);


        /**
         * 提交调研反馈
         */
        @POST("recycle/web/recycle/mohe/product/survey/feedback")
        Observable<ResultData<MyCartridgeBean>> submitSurveyFeedback(@Body CartridgePriceReq rqBean);


        /**
         * 申请寄回
         */
        @POST("recycle/web/recycle/mohe/order/request-for-sending-back")
        Observable<ResultData<String>> applyMoHeSendBack(@Body ApplyMoHeSendBackReq rqBean);


        /**
         * 确认价格
         */
        @POST("recycle/web/recycle/mohe/order/confirm-price")
        Observable<ResultData<String>> confirmMoHePrice(@Body ConfirmMoHePriceReq rqBean);


        /**
         * 最新成功回收数据
         *
         * @param cash cash
         */
        @GET("recycle/web/recycle/order/broadcastOrderInfo")
        Observable<ResultData<List<BroadcastOrder>>> getBroadcastOrders(@Query("cash") Integer cash);
    }

    /**
     * Endpoints that lead up to creating an order, plus its creation. getProductCategories and
     * getProductCategoriesByCity hit one path, the first as a form POST and the second as a GET
     * with query parameters, and a null cityCode is dropped in both. getQuestions shares its path
     * and RecycleQuestions body with GeneralApi.getQuestionsByCategory but decodes entries as
     * Questions. getPreDonationDetail takes a primitive id, so that field is always present.
     * getTimeLimit fills only the category id, and the last path segment is fixed in the template.
     */
    interface RecycleBusinessApi {


        /**
         * 最新成功回收数据
         */
        @GET("recycle/web/recycle/order/broadcastOrderInfo")
        Observable<ResultData<List<RecyclePeople>>> getBroadcastPeople();


        /**
         * 获取预回收行为的目标信息
         */
        @FormUrlEncoded
        @POST("wx/recycle/recycleBusiness/getPreActionTargetInfo")
        Observable<ResultData<PreDonationProjectDetail>> getPreDonationDetail(
            @Field("preRecycleActionId") @NonNull int id);

        /**
         * 创建回收订单
         *
         * @return 结果
         */
        @POST("recycle/web/recycle/recycleBusiness/createRecycleOrder")
        Observable<ResultData<CreateRecycleOrderResp>> createRecycleOrder(
                @Body RecycleCreate rqBean);

        /**
         * Requests a quote for a RecyclePrice body. channelCode goes in an HTTP header rather than
         * the body, and Retrofit leaves the header out when the value is null. getMoHeQuotedPrice
         * posts a RecycleMohePrice to this same path with the same header, so both decode into
         * RecycleOrderEasyQuotedPriceResp and differ only in the body sent.
         */
        @POST("recycle/web/recycle/recycleBusiness/easyQuotedPrice")
        Observable<ResultData<RecycleOrderEasyQuotedPriceResp>> getEasyQuotedPrice(@Body RecyclePrice rqBean, @Header("channelCode") String channelCode);

        /**
         * 获取模盒报价
         */
        @POST("recycle/web/recycle/recycleBusiness/easyQuotedPrice")
        Observable<ResultData<RecycleOrderEasyQuotedPriceResp>> getMoHeQuotedPrice(
                @Body RecycleMohePrice rqBean, @Header("channelCode") String channelCode);


        /**
         * 获取问卷
         *
         * @param rqBean 请求body
         * @return 结果
         */
        @POST("recycle/web/recycle/question/getByCategoryId")
        Observable<ResultData<List<Questions>>> getQuestions(
                @Body RecycleQuestions rqBean);

        /**
         * 获取回收的品类
         */
        @FormUrlEncoded
        @POST("recycle/web/recycle/recycleBusiness/getProductCategory")
        Observable<ResultData<ArrayList<RecycleProductCat>>> getProductCategories(
                @Field("cityCode") @Nullable String cityCode,
                @Field("channelCode") @NonNull String channelCode);

        /**
         * 获取回收的品类
         */
        @GET("recycle/web/recycle/recycleBusiness/getProductCategory")
        Observable<ResultData<ArrayList<RecycleProductCat>>> getProductCategoriesByCity(
                @Query("cityCode") @Nullable String cityCode,
                @Query("channelCode") @NonNull String channelCode);


        /**
         * 获取首次回收的时间限制
         *
         * @param productCategoryId 品类id
         */
        @GET("recycle/web/recycle/risk/first/time/limit/{productCategoryId}/7")
        Observable<ResultData<RecycleTimeLimit>> getTimeLimit(
            @Path("productCategoryId") Integer productCategoryId);

        /**
         * Marked deprecated. It posts to the same path as createRecycleOrder, but as thirteen form
         * fields instead of a RecycleCreate body. Retrofit drops any field whose value is null, so
         * unset nullable values simply do not appear in the form. The NonNull annotations on
         * orderCreateToken, productToken and userAddressId are not checked by Retrofit itself.
         * orderCreateToken takes a string of the same type that applyOrderCreateToken returns.
         */
        @Deprecated
        @FormUrlEncoded
        @POST("recycle/web/recycle/recycleBusiness/createRecycleOrder")
        Observable<ResultData<CreateRecycleOrderResp>> createRecycleOrderLegacy(
                @Field("orderCreateToken") @NonNull String orderCreateToken,
                @Field("productToken") @NonNull String productToken,
                @Field("recyclerId") @Nullable Integer recyclerId,
                @Field("userAddressId") @NonNull String userAddressId,
                @Field("bookingdate") @Nullable String bookingdate,
                @Field("timeSlot") @Nullable String timeSlot,
                @Field("remark") @Nullable String remark,
                @Field("channelCode") @Nullable String channelCode,
                @Field("activityCode") @Nullable String activityCode,
                @Field("teamId") @Nullable Integer teamId,
                @Field("salePromotionProductId") @Nullable Integer salePromotionProductId,
                @Field("preRecycleAction") @Nullable Integer preRecycleAction,
                @Field("channelTeamId") @Nullable Integer channelTeamId);

    }

}
