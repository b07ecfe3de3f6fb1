/*
 * Retrofit endpoints that look up channel details, registration and donation statistics, and
 * carbon achievements, each keyed by a channel code and each returning an RxJava Observable of a
 * ResultData envelope.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.StatisticsRegistDonationInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonAchievement;
import com.ixtetia.oolagongyi.networks.ResultData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChannelApi {

  /**
   * The channel code is substituted into the path, so Retrofit URL-encodes it, and a null code
   * makes Retrofit throw when the request is built.
   */
  @GET("user/web/channel/detail/{channelCode}")
  io.reactivex.Observable<ResultData<ChannelDetailByChannelCode>> getChannelDetail(@Path("channelCode") String channelCode);

  /**
   * Returns the same detail type as getChannelDetail, with isOver as an extra path segment; a null
   * Integer is rejected in the same way as a null code.
   */
  @GET("user/web/channel/detail/{channelCode}/{isOver}")
  io.reactivex.Observable<ResultData<ChannelDetailByChannelCode>> getChannelDetailByOver(@Path("channelCode") String channelCode, @Path("isOver") Integer isOver);

  /**
   * Form-encoded POST that sends the code as a body field rather than a path segment, so Retrofit
   * form-encodes it instead of path-encoding it.
   */
  @FormUrlEncoded
  @POST("channelBao/channelBao/statisticsRegistDonation")
  io.reactivex.Observable<ResultData<StatisticsRegistDonationInfo>> statisticsRegistDonation(@Field("channelCode") @NonNull String channelCode);

  /**
   * Reads the same ChannelDetailByChannelCode type as the two GET detail calls, but posts the code
   * as a form field to a different route.
   */
  @FormUrlEncoded
  @POST("channelBao/channelBao/getDetailByChannelCodeWithoutCheck")
  io.reactivex.Observable<ResultData<ChannelDetailByChannelCode>> getDetailByChannelCodeWithoutCheck(@Field("channelCode") @NonNull String channelCode);

  /**
   * 获取渠道成就
   *
   * @param channelCode 渠道编码
   * @return 成就
   */
  @GET("user/web/channel/carbon/achievement/{channelCode}")
  io.reactivex.Observable<ResultData<CarbonAchievement>> getCarbonAchievement(@Path("channelCode") String channelCode);
}
