/*
 * Declares the Retrofit endpoints for account features: login by code or one-step token, phone and
 * WeChat binding, sending verification codes, profile edits, medals, carbon credits, activities,
 * donation and support records, certificates and guide pages. Each method returns an Observable
 * that performs its HTTP call only when subscribed and parses the body into a ResultData wrapper,
 * sometimes around a paged ResultList. Request data is passed in three ways: form fields under
 * FormUrlEncoded, objects sent with Body through the converter configured on the Retrofit
 * instance, and query or path values.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.BindResp;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.comm.beans.GuidePage;
import com.ixtetia.oolagongyi.comm.beans.MineActivity;
import com.ixtetia.oolagongyi.comm.beans.SupportProject;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Carbon;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonCredit;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonCreditRq;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment;
import com.ixtetia.oolagongyi.comm.beans.kotlin.JoinActivityInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OneLoginParam;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqBindWeiXinBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqChangePhone;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqLoginTokenBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqOpenUser;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqUserBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserActionRequestBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserJoinActivityReq;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {


    /**
     * medalId is substituted into the URL path, and as a primitive int it can never be null; this
     * POST carries no body.
     */
    @POST("user/web/user/medal/receive/{medalId}")
    Observable<ResultData<Object>> receiveMedal(@Path("medalId")int medalId);

    /**
     * Page number and size go as form fields in the POST body, not as query parameters like the
     * GET list calls further down.
     */
    @FormUrlEncoded
    @POST("user/web/user/carbon/credit/list")
    Observable<ResultData<ResultList<Carbon>>> getCarbonCreditList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


    /**
     * Paging values are sent as HTTP headers, which Retrofit converts from int to string. The
     * filter object goes in the request body.
     */
    @POST("community/wx/activeInfo/userActiveInformations")
    Observable<ResultData<ResultList<DetailComment>>> getUserActiveInformations(@Header("pageNum") int pageNum, @Header("pageSize") int pageSize, @Body UserActionRequestBean requestBean);

    /**
     * Returns a plain List with no paging wrapper, unlike the ResultList calls.
     */
    @GET("user/web/user/medal/list")
    Observable<ResultData<List<Medal>>> getMedalList();

    @POST("cfs/web/carbon/credit/activity/receive")
    Observable<ResultData<CarbonCredit>> receiveCarbonCredit(@Body CarbonCreditRq carbonCreditRq);

    /**
     * 一键登录
     *
     * @param param 一键登录
     * @return 登录令牌
     */
    @POST("user/wx/one/login/geetest")
    Observable<ResultData<AuthToken>> loginByGeetest(@Body OneLoginParam param);

    /**
     * 绑定微信
     *
     * @param resp 绑定微信请求
     */
    @POST("user/web/user/bindWeixin")
    Observable<ResultData<Object>> bindWeixin(@Body ReqBindWeiXinBean resp);

    /**
     * 换绑手机
     */
    @POST("user/web/user/changePhone")
    Observable<ResultData<Object>> changePhone(@Body ReqChangePhone resp);

    /**
     * 退出登录
     *
     * @param param 登录令牌
     */
    @PUT("user/web/user/logout")
    Observable<ResultData<Object>> logout(@Body ReqLoginTokenBean param);

    /**
     * 更新个人主页公开设置
     *
     * @param resp 公开设置请求
     */
    @POST("user/web/user/updateOpenUserPersonalPage")
    Observable<ResultData<Object>> updateOpenUserPage(@Body ReqOpenUser resp);

    /**
     * 获取用户信息
     *
     * @param resp 请求参数
     */
    @POST("user/web/user/userSnapshot")
    Observable<ResultData<UserInformation>> fetchUserSnapshot(@Body ReqUserBean resp);

    /**
     * 参加免费活动
     *
     * @param resp 参加活动请求
     */
    @POST("cfs/web/free/activity/enter")
    Observable<ResultData<Object>> enterFreeActivity(@Body UserJoinActivityReq resp);

    /**
     * telephone and verifyCode are annotated non-null, while a null channelCode or cityCode is
     * left out of the form body by Retrofit.
     */
    @FormUrlEncoded
    @POST("app/base/user/loginByCode")
    Observable<ResultData<AuthToken>> loginByCode(@Field("telephone") @NonNull String telephone, @Field("verifyCode") @NonNull String verifyCode, @Field("channelCode") @Nullable String channelCode, @Field("cityCode") @Nullable String cityCode);

    /**
     * Unlike loginByCode, channelCode is annotated non-null here, so only cityCode may be omitted.
     */
    @FormUrlEncoded
    @POST("app/base/user/bind")
    Observable<ResultData<BindResp>> bindPhone(@Field("telephone") @NonNull String telephone, @Field("bindCode") @NonNull String bindCode, @Field("channelCode") @NonNull String channelCode, @Field("cityCode") @Nullable String cityCode);

    /**
     * Sends seven form fields. ticket, randstr, sceneId and businessId are annotated as required,
     * and a null macAddress or imei is omitted from the body.
     */
    @FormUrlEncoded
    @POST("user/base/message/code/sendForLogin")
    Observable<ResultData<Object>> sendLoginCode(@Field("telephone") @NonNull String telephone, @Field("ticket") @NonNull String ticket, @Field("randstr") @NonNull String randstr, @Field("sceneId") @NonNull String sceneId, @Field("businessId") @NonNull String businessId, @Field("macAddress") @Nullable String macAddress, @Field("imei") @Nullable String imei);

    /**
     * Takes the same field set as sendLoginCode; only the endpoint path differs.
     */
    @FormUrlEncoded
    @POST("user/base/message/code/sendForChangePhone")
    Observable<ResultData<Object>> sendChangePhoneCode(@Field("telephone") @NonNull String telephone, @Field("ticket") @NonNull String ticket, @Field("randstr") @NonNull String randstr, @Field("sceneId") @NonNull String sceneId, @Field("businessId") @NonNull String businessId, @Field("macAddress") @Nullable String macAddress, @Field("imei") @Nullable String imei);


    /**
     * Same parameters as sendLoginCode, posted to the bind path.
     */
    @FormUrlEncoded
    @POST("user/base/message/code/sendForBind")
    Observable<ResultData<Object>> sendBindPhoneCode(@Field("telephone") @NonNull String telephone, @Field("ticket") @NonNull String ticket, @Field("randstr") @NonNull String randstr, @Field("sceneId") @NonNull String sceneId, @Field("businessId") @NonNull String businessId, @Field("macAddress") @Nullable String macAddress, @Field("imei") @Nullable String imei);

    /**
     * Same parameters again, posted to the sendForApiUserBind path.
     */
    @FormUrlEncoded
    @POST("user/base/message/code/sendForApiUserBind")
    Observable<ResultData<Object>> sendBindCode(@Field("telephone") @NonNull String telephone, @Field("ticket") @NonNull String ticket, @Field("randstr") @NonNull String randstr, @Field("sceneId") @NonNull String sceneId, @Field("businessId") @NonNull String businessId, @Field("macAddress") @Nullable String macAddress, @Field("imei") @Nullable String imei);


    @FormUrlEncoded
    @POST("wx/base/user/unbind")
    Observable<ResultData<Object>> unbindProvider(@Field("provider") @NonNull String provider);

    /**
     * Needs only the phone number and a scenario string, with none of the ticket fields that the
     * user/base send-code calls require.
     */
    @FormUrlEncoded
    @POST("wx/base/message/sendCode")
    Observable<ResultData<Object>> sendVerifyCode(@Field("telephone") @NonNull String telephone, @Field("scenario") @NonNull String scenario);

    /**
     * Takes no arguments, unlike fetchUserSnapshot, which POSTs a ReqUserBean to a different path
     * for the same UserInformation result.
     */
    @GET("user/web/user/snapshot")
    Observable<ResultData<UserInformation>> getUserSnapshot();

    /**
     * Returns the nested BusinessInfoBean type of UserInformation rather than the whole object.
     */
    @GET("user/web/user/businessInfo")
    Observable<ResultData<UserInformation.BusinessInfoBean>> getBusinessInfo();

    /**
     * The part name embeds quote characters so that the multipart Content-Disposition header reads
     * name="img"; filename="image.jpg". This gives the server a file name even though the argument
     * is a bare RequestBody. Every upload is labelled image.jpg whatever the body's media type.
     */
    @Multipart
    @POST("wx/common/ossFile/uploadFileByUser")
    Observable<ResultData<String>> uploadImage(@Part("img\";filename=\"image.jpg") RequestBody file);

    @FormUrlEncoded
    @POST("wx/base/user/modifyNickName")
    Observable<ResultData<Object>> modifyNickName(@Field("nickName") @NonNull String nickName);

    /**
     * Takes the avatar as a plain string form field; this call sends no file data.
     */
    @FormUrlEncoded
    @POST("wx/base/user/modifyAvatar")
    Observable<ResultData<Object>> modifyAvatar(@Field("avatar") @NonNull String avatar);

    @FormUrlEncoded
    @POST("user/wx/user/validate/validatePhone4Bind")
    Observable<ResultData<Object>> validateBindPhone(@Field("telephone") @NonNull String telephone);

    /**
     * Paging uses nullable Integers, so a null pageNum or pageSize removes that query parameter
     * and the server receives no value for it.
     */
    @GET("wx/activity/participate/record")
    Observable<ResultData<ResultList<MineActivity>>> getParticipateRecords(@Query("pageNum") @Nullable Integer pageNum, @Query("pageSize") @Nullable Integer pageSize);

    /**
     * Uses the same nullable paging as getParticipateRecords.
     */
    @GET("lps/web/project/order/getMyProjectOrders")
    Observable<ResultData<ResultList<DonateInformation>>> getDonateOrders(@Query("pageNum") @Nullable Integer pageNum, @Query("pageSize") @Nullable Integer pageSize);

    /**
     * orderId and newApp are both optional query parameters, and passing null leaves them out of
     * the URL.
     */
    @GET("wx/project/projectOrder/certificate")
    Observable<ResultData<CertificateBean>> getProjectCertificate(@Query("orderId") @Nullable Integer orderId, @Query("newApp") @Nullable Integer newApp);

    @GET("lms/web/gift/exchange/order/certificate")
    Observable<ResultData<CertificateBean>> getExchangeCertificate(@Query("orderId") @Nullable Integer orderId);

    /**
     * activityCode fills a path segment and has no nullability annotation. Retrofit throws an
     * IllegalArgumentException for a null path value rather than sending the request.
     */
    @GET("cfs/web/free/activity/userJoinActivityInfo/{activityCode}")
    Observable<ResultData<JoinActivityInfo>> getFreeActivityInfo(@Path("activityCode") String activityCode);

    /**
     * Uses the same nullable paging as getDonateOrders.
     */
    @GET("lps/web/project/order/getMySupportProject")
    Observable<ResultData<ResultList<SupportProject>>> getSupportProjects(@Query("pageNum") @Nullable Integer pageNum, @Query("pageSize") @Nullable Integer pageSize);

    /**
     * A POST with no parameters, so an empty body is sent.
     */
    @POST("wx/common/guidePage/get")
    Observable<ResultData<GuidePage>> getGuidePage();

    /**
     * Returns the same unpaged List of Medal as getMedalList, from a different path.
     */
    @GET("user/web/user/medal/finUserWaitReceiveMedal")
    Observable<ResultData<List<Medal>>> getWaitReceiveMedals();

    /**
     * Unlike the path-based activity calls, activityCode goes in the query string here, so a null
     * value simply omits it.
     */
    @GET("recycle/web/recycle/order/count")
    Observable<ResultData<Integer>> getRecycleOrderCount(@Query("activityCode") String activityCode);

    /**
     * Returns a bare String payload, whereas getGuidePage returns a GuidePage object.
     */
    @FormUrlEncoded
    @POST("wx/common/guidePage/getByChannel")
    Observable<ResultData<String>> getGuidePageByChannel(@Field("channelCode") @NonNull String channelCode);

    /**
     * Uses the same path substitution as getFreeActivityInfo and shares the CarbonCredit result
     * type with receiveCarbonCredit.
     */
    @GET("cfs/web/carbon/credit/activity/info/{activityCode}")
    Observable<ResultData<CarbonCredit>> getCarbonActivityInfo(@Path("activityCode") String activityCode);

}
