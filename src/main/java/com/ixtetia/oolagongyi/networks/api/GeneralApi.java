/*
 * Collects Retrofit endpoints used across screens: banner and rule text, cancel reasons, share
 * records, questionnaires, ads, brands, donation lists and file upload. Each method only describes
 * an HTTP request. Retrofit builds the call, sends it when the returned Observable is subscribed,
 * and decodes the body into ResultData, using ResultList for paged payloads.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.CancelReason;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleQuestions;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GeneralApi {
  @GET("recycle/web/recycle/recycleBusiness/yellowBanner")
  Observable<ResultData<String>> getYellowBanner();

  @GET("user/web/oola/medal/rule")
  Observable<ResultData<String>> getMedalRule();

  /**
   * 获取取消原因
   *
   * @param lineStatus lineStatus
   */
  @GET("wx/feedback/userFeedback/getUserCancelType")
  Observable<ResultData<ResultList<CancelReason>>> getCancelReasons(@Query("lineStatus") int lineStatus);

  //通用分享 /wx/share/add
  @FormUrlEncoded
  @POST("wx/share/add")
  Observable<ResultData<Object>> addShare(@Field("shareTargetType") int shareTargetType,
      @Field("shareTargetId") int shareTargetId);

  /**
   * 获取问卷
   *
   * @param rqBean 请求body
   * @return 结果
   */
  @POST("recycle/web/recycle/question/getByCategoryId")
  Observable<ResultData<List<CommonQuestion>>> getQuestionsByCategory(@Body RecycleQuestions rqBean);

  /**
   * Retrofit leaves a boxed Integer or String out of the query string when its value is null,
   * while the primitive platform value is always sent.
   */
  @GET("wx/ad/loadAd")
  Observable<ResultData<List<Banner>>> loadAds(@Query("limitNum") @Nullable Integer limitNum,
      @Query("platform") @Nullable int platform, @Query("position") @Nullable String position,
      @Query("showObjectId") Integer showObjectId);

  /**
   * The response map is decoded straight from the JSON object, so its keys are whatever the server
   * returns. channelCodes and positions each travel as one query string.
   */
  @GET("wx/ad/loadMultipleUsableAd")
  Observable<ResultData<Map<String, List<Banner>>>> loadMultipleAds(
      @Query("channelCodes") @Nullable String channelCodes,
      @Query("positions") @Nullable String positions);

  @FormUrlEncoded
  @POST("user/web/enterprise/brand/list")
  Observable<ResultData<ResultList<Brand>>> listBrands(@Field("pageNum") Integer pageNum,
      @Field("pageSize") Integer pageSize);

  /**
   * aCode and lCode fill two path segments. Retrofit URL-encodes them, so a slash inside either
   * value does not add a segment.
   */
  @GET("wx/activity/content/listByLabel/{aCode}/{lCode}")
  Observable<ResultData<ResultList<Donation>>> listDonationsByLabel(@Path("aCode") String aCode,
      @Path("lCode") String lCode, @Query("pageSize") Integer pageSize,
      @Query("pageNum") Integer pageNum, @Query("orderBy") String orderBy);

  @POST("wx/common/ossFile/uploadMultiFileByUser")
  Observable<ResultData<List<String>>> uploadFiles(@Body MultipartBody body);

}
