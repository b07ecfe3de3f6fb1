/*
 * Declares the Retrofit endpoints that start Alipay and WeChat payments and then query their
 * results. The WeChat create call and both result queries identify a payment by the same appid and
 * prepayRecordId pair.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.AliPayReq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.AliPayResult;
import com.ixtetia.oolagongyi.networks.ResultData;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi {

    @NotNull
    @POST("oola-api/web/alipay/topay")
    Observable<ResultData<AliPayResult>> createAlipayOrder(@Body @NotNull AliPayReq rqBean);

    @NotNull
    @GET("oola-api/web/alipay/syncAlipayResult")
    Observable<ResultData<Object>> syncAlipayResult(@Query("appid") @NotNull String appId, @Query("prepayRecordId") @NotNull String prepayRecordId);

    /**
     * The Alipay order posts a request body, but the WeChat payment is created from three
     * form-encoded fields, and tradeType is passed through as given.
     */
    @NotNull
    @FormUrlEncoded
    @POST("wx/pay/toPay")
    Observable<ResultData<Object>> createWxPay(@Field("appid") @NotNull String appId, @Field("prepayRecordId") @NotNull String prepayRecordId, @Field("tradeType") @NotNull String tradeType);

    @NotNull
    @GET("oola-api/wx/pay/syncWxPayResult")
    Observable<ResultData<Object>> syncWxPayResult(@Query("appid") @NotNull String appId, @Query("prepayRecordId") @NotNull String prepayRecordId);
}
