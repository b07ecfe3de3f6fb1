/*
 * Declares most of the app's Retrofit endpoints: token refresh, forecasts, hot-fix and version
 * checks, ads, messages, love projects, recycle orders, feedback, tasks, stars, activities, user
 * info, gift exchange and payment lookups. Each method maps to one relative server path. All but
 * refreshAuthTokenCall return an RxJava Observable of ResultData, which sends a fresh request on
 * every subscription; that one method returns a Call that can be run with execute() or enqueue().
 * Some paths, such as findProjectList and addUserFeedback, are declared more than once with
 * different parameters or response types, so callers choose the decoding they need. Retrofit
 * leaves null @Field and @Query values out of the request.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.bean.LoveGiftRecordDetail;
import com.ixtetia.oolagongyi.bean.Organization;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.ActionBean;
import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.Donor;
import com.ixtetia.oolagongyi.comm.beans.FeedBackType;
import com.ixtetia.oolagongyi.comm.beans.FinishBean;
import com.ixtetia.oolagongyi.net.model.Forecast;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.GiftExchangeResult;
import com.ixtetia.oolagongyi.comm.beans.GiftNotification;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.HotFix;
import com.ixtetia.oolagongyi.comm.beans.LikeResult;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.LoveRecord;
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.NoticeOnOrderFinished;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.beans.OolaTaskBean;
import com.ixtetia.oolagongyi.comm.beans.OrderSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.Partner;
import com.ixtetia.oolagongyi.comm.beans.RecycleInstruction;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNotification;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNum;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation;
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftOderBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OssAuthorize;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage;
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrePayBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqLoginTokenBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqModifyUserInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SupportBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SwapGift;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.pay.bean.OderInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OolaApi {

    /**
     * token刷新
     *
     * @param reqLoginTokenBean
     * @return
     */
    @PUT("user/base/token/refresh")
    Observable<ResultData<AuthToken>> refreshAuthToken(@Body ReqLoginTokenBean reqLoginTokenBean);

    /**
     * token刷新
     *
     * @param reqLoginTokenBean
     * @return
     */
    @PUT("user/base/token/refresh")
    Call<ResultData<AuthToken>> refreshAuthTokenCall(@Body ReqLoginTokenBean reqLoginTokenBean);

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------用户相关-----------------------------------------
    //--------------------------------------------------------------------------------------------
    @FormUrlEncoded
    @POST("wx/forecast/forecastList")
    Observable<ResultData<Forecast>> getForecastList(@Field("date") @Nullable String date);

    /**
     * 获取最新静态资源
     */
    @FormUrlEncoded
    @POST("app/hotFix/check")
    Observable<ResultData<HotFix>> checkHotFix(@Field("version") @NonNull String version, @Field("fixVersion") int fixVersion, @Field("str") @NonNull String fixStr);

    /**
     * A POST with no parameters, for which Retrofit sends an empty request body; the splash
     * configuration is decoded as a Splash bean. Because the Observable is cold, each subscription
     * issues a new request rather than reusing an earlier result.
     */
    @POST("app/firstView/show")
    Observable<ResultData<Splash>> getSplashScreen();

    /**
     * 根据模块与位置获取广告
     *
     * @param channelCode
     * @param position
     * @param platform
     * @param starId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/ad/loadAd")
    Observable<ResultData<List<Banner>>> loadAdBanners(@Field("channelCode") @Nullable String channelCode,
                                              @Field("position") @Nullable int position,
                                              @Field("platform") int platform,
                                              @Field("starId") @Nullable Integer starId);

    /**
     * 记录广告点击数
     *
     * @param adId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/ad/recordClickNum")
    Observable<ResultData<Object>> recordAdClick(@Field("adId") @Nullable int adId);

    /**
     * Takes no parameters and decodes the red-point value as a single Integer inside ResultData
     * instead of a list or bean.
     */
    @POST("wx/message/msgRedPoint")
    Observable<ResultData<Integer>> getMessageRedPoint();

    /**
     * 动态列表
     */
    @GET("wx/dynamicInformation/getList")
    Observable<ResultData<ResultList<ActionBean>>> getDynamicInformationList(
            @Query("pageNum") Integer pageNum,
            @Query("pageSize") Integer pageSize);

    /**
     * 动态点赞
     */
    @FormUrlEncoded
    @POST("wx/dynamicInformation/like")
    Observable<ResultData<LikeResult>> likeDynamicInformation(
            @Field("dynamicInformationId") Integer dynamicInformationId);

    /**
     * 合作伙伴列表
     *
     * @return
     */
    @POST("wx/logo/loadList")
    Observable<ResultData<List<Partner>>> loadPartnerLogos();

    /*
     * 请求成长值
     * 获取成长值
     */
    @POST("wx/loveRecord/getConsumptionTotal")
    Observable<ResultData<Integer>> getConsumptionTotal();


    /**
     * 爱心项目列表
     */
    @GET("lps/web/project/project/findProjectList")
    Observable<ResultData<ResultList<LoveProject>>> findLoveProjects(
            @Query("orderBy") @Nullable String orderBy,
            @Query("pageNum") @Nullable Integer pageNum,
            @Query("pageSize") @Nullable Integer pageSize,
            @Query("institutionId") @Nullable Integer institutionId,
            @Query("isLoadDonors") @Nullable Boolean isLoadDonors,
            @Query("skipDonors") @Nullable Boolean skipDonors,
            @Query("relCat") Integer relCat);


    /**
     * 福利待领项目列表
     */
    @GET("lps/web/project/project/findProjectList")
    Observable<ResultData<ResultList<OlaWelfareBean>>> findWelfareProjects(
            @Query("orderBy") @Nullable String orderBy,
            @Query("pageNum") @Nullable Integer pageNum,
            @Query("pageSize") @Nullable Integer pageSize,
            @Query("institutionId") @Nullable Integer institutionId,
            @Query("isLoadDonors") @Nullable Boolean isLoadDonors,
            @Query("skipDonors") @Nullable Boolean skipDonors,
            @Query("relCat") Integer relCat);


    /**
     * 爱心项目列表
     */
    @GET("lps/web/project/project/findProjectList")
    Observable<ResultData<ResultList<Organization>>> findOrganizationProjects(
            @Query("orderBy") @Nullable String orderBy,
            @Query("pageNum") @Nullable Integer pageNum,
            @Query("pageSize") @Nullable Integer pageSize,
            @Query("institutionId") @Nullable Integer institutionId,
            @Query("isLoadDonors") @Nullable Boolean isLoadDonors,
            @Query("skipDonors") @Nullable Boolean skipDonors,
            @Query("relCat") Integer relCat);

    /**
     * 检查是否已过哦啦基地
     */
    @POST("wx/userTask/checkIsPastOolaBase")
    Observable<ResultData<Boolean>> checkIsPastOolaBase();


    /**
     * 回收规则
     */
    @GET("wx/recycle/illustration/info")
    Observable<ResultData<RecycleInstruction>> getRecycleInstructions();

    /**
     * 回收订单状态统计数
     */
    @POST("wx/recycle/recycleOrder/orderStatistics")
    Observable<ResultData<RecycleOrderNum>> getRecycleOrderStatistics();

    /**
     * 回收订单列表
     */
    @FormUrlEncoded
    @POST("wx/recycle/recycleOrder/list")
    Observable<ResultData<ResultList<RecycleOrderInfo>>> getRecycleOrderList(@Field("pageNum") @Nullable Integer pageNum, @Field("pageSize") @Nullable Integer pageSize, @Field("status") @Nullable Integer status);

    /**
     * 取消回收订单
     */
    @FormUrlEncoded
    @POST("wx/recycle/recycleOrder/cancel")
    Observable<ResultData<Object>> cancelRecycleOrder(@Field("orderId") @NonNull String orderId, @Field("reson") @NonNull String reson, @Field("remark") @Nullable String remark);


    /**
     * 删除回收订单
     */
    @FormUrlEncoded
    @POST("wx/recycle/recycleOrder/delete")
    Observable<ResultData<Object>> deleteRecycleOrder(@Field("orderId") @NonNull String orderId);

    /**
     * A GET with no parameters that decodes an OssAuthorize bean from the
     * commons/oss/sts/authorize path. Unlike most endpoints here, it lives outside the wx, lms,
     * user and recycle path prefixes.
     */
    @GET("commons/oss/sts/authorize")
    Observable<ResultData<OssAuthorize>> getOssAuthorization();


    //--------------------------------------------------------------------------------------------
    //-----------------------------------------反馈相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 获取反馈类型
     */
    @GET("wx/feedback/userFeedback/getUserFeedbackType")
    Observable<ResultData<ResultList<FeedBackType>>> getFeedbackTypes();

    /**
     * 新增用户反馈
     *
     * @param typeId   反馈类型                   问题描述        订单id    订单号    截图        反馈分类   生产线状态
     */
    @GET("wx/feedback/userFeedback/addUserFeedback")
    Observable<ResultData<Object>> addFeedbackWithLineStatus(@Query("typeId") int typeId, @Query("descr") String descr, @Query("orderId") int orderId, @Query("orderNo") String orderNo, @Query("imgUrl") String imgUrl, @Query("type") int type,
                                                    @Query("lineStatus") int lineStatus);


    /**
     * 添加用户反馈
     */
    @GET("wx/feedback/userFeedback/addUserFeedback")
    Observable<ResultData<Object>> addFeedbackWithOrderRef(@Query("typeId") int typeId,                  //反馈类型
                                                  @Query("descr") String descr,                 //问题描述
                                                  @Query("imgUrl") String imgUrl,               //截图
                                                  @Query("type") int type,                      //反馈分类
                                                  @Query("orderId") Integer orderRef,          //订单id
                                                  @Query("orderNo") String orderNo              //订单号
    );


    //--------------------------------------------------------------------------------------------
    //-----------------------------------------消息相关-----------------------------------------
    //--------------------------------------------------------------------------------------------
    @POST("lms/web/gift/exchange/order/getGiftOrderNotification")
    Observable<ResultData<GiftNotification>> getGiftOrderNotification();

    /**
     * 获取总次数统计
     */
    @POST("wx/statistics/getTotalNumberOfTimes")
    Observable<ResultData<String>> getTotalTimesStatistics();


    /**
     * 获取用户任务
     */
    @POST("wx/userTask/getTask")
    Observable<ResultData<List<OolaTask>>> getUserTasks();

    /**
     * 获取新手任务
     */
    @POST("wx/userTask/getNewbieTask")
    Observable<ResultData<List<OolaTask>>> getNewbieTaskList();

    /**
     * 获取新手任务（GET方式）
     */
    @GET("wx/userTask/getNewbieTask")
    Observable<ResultData<List<OolaTask>>> getNewbieTasks();

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------用户任务-----------------------------------------
    //--------------------------------------------------------------------------------------------


    //--------------------------------------------------------------------------------------------
    //-----------------------------------------礼品相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 获取礼品详情
     *
     * @param giftId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/mall/gift/detail")
    Observable<ResultData<GiftDetail>> getGiftDetail(@Field("giftId") @Nullable int giftId);

    /**
     * 获取礼品列表
     *
     * @param orderBy
     * @param page
     * @param pageSize
     * @param institutionId
     * @return
     */
    @FormUrlEncoded
    @POST("lms/web/gift/list")
    Observable<ResultData<ResultList<Organization>>> getGiftOrganizationList(@Field("orderBy") @Nullable String orderBy, @Field("pageNum") @Nullable Integer page,
                                                                    @Field("pageSize") @Nullable Integer pageSize,
                                                                    @Field("institutionId") @Nullable Integer institutionId, @Field("giftTypes") @Nullable String giftTypes);

    /**
     * 订单完成通知
     *
     * @return
     */
    @GET("recycle/web/recycle/notice/findOrderFinishNotice")
    Observable<ResultData<NoticeOnOrderFinished>> getOrderFinishNotice();


    /**
     * 提交订单
     *
     * @param giftId
     * @param quantity
     * @param addressId
     * @param remark
     * @return
     */
    @FormUrlEncoded
    @POST("wx/mall/giftExchangeOrders/submit")
    Observable<ResultData<Integer>> submitGiftExchangeOrder(@Field("giftId") @Nullable int giftId, @Field("quantity") @Nullable int quantity, @Field("userAddressId") @Nullable Integer addressId, @Field("remark") @Nullable String
            remark, @Field("exchangeOrderToken") @Nullable String token);

    /**
     * 提交订单
     *
     * @param giftId
     * @param quantity
     * @param addressId
     * @param remark
     * @return
     */
    @Deprecated
    @FormUrlEncoded
    @POST("wx/mall/giftExchangeOrders/v2/submit")
    Observable<ResultData<GiftExchangeResult>> submitGiftExchangeOrderV2(@Field("giftId") @Nullable int giftId,
                                                                @Field("quantity") @Nullable int quantity,
                                                                @Field("userAddressId") @Nullable Integer addressId,
                                                                @Field("remark") @Nullable String
                                                                        remark, @Field("exchangeOrderToken") @Nullable String token,
                                                                @Field("payType") int payType);

    /**
     * 获取推荐礼品列表
     *
     * @param pageNum
     * @return
     */
    @FormUrlEncoded
    @POST("wx/mall/gift/getRecommendGiftNew")
    Observable<ResultData<ResultList<LoveGift>>> getRecommendGifts(@Field("pageNum") @Nullable int pageNum, @Field("pageSize") @Nullable int pageSize, @Field("giftType") @NonNull String giftType);

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------爱心超市相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 批量获取项目捐赠人员列表
     *
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST("wx/project/projectOrder/getDonors")
    Observable<ResultData<Map<String, List<Donor>>>> getProjectDonors(@Field("ids") String ids);

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------活动相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 最新的明星或创始人信息
     *
     * @param name
     * @param title 1 明星 2 创始人
     * @param status
     * @return
     */
    @GET("wx/star/wxAllStar/getTheNewest")
    Observable<ResultData<StarListDetail.ResultEntity>> getNewestStar(@Query("name") String name, @Query("title") String title, @Query("status") Integer status);


    /**
     * 分页方式获取明星或创始人信息
     *
     * @param name
     * @param title 1 明星 2 创始人
     * @param status
     * @return
     */
    @FormUrlEncoded
    @POST("wx/star/wxAllStar/getPage")
    Observable<ResultData<StarListDetail>> getStarPage(@Field("name") @Nullable String name, @Field("title") @Nullable String title,
                                              @Field("status") @Nullable Integer status,
                                              @Field("id") @Nullable Integer id,
                                              @Field("pageNum") @Nullable Integer pageNum,
                                              @Field("pageSize") @Nullable Integer pageSize
    );

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------明星相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 获取明星详情
     *
     * @param starId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/star/wxAllStar/detail")
    Observable<ResultData<StarListDetail.ResultEntity>> getStarDetail(@Field("id") @NonNull Integer starId);


    /**
     * 分页获取活动模块清单
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("wx/activity/view/query")
    Observable<ResultData<ResultList<HotActivityBean>>> queryHotActivities(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 点击/参与数据记录
     *
     * @param activityViewId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/activity/view/click")
    Observable<ResultData<Object>> recordActivityViewClick(@Field("activityViewId") int activityViewId);

    /**
     * 根据ID获取
     *
     * @param activityViewId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/activity/view/findById")
    Observable<ResultData<HotActivityBean>> getHotActivityById(@Field("activityViewId") @Nullable int activityViewId);


    //--------------------------------------------------------------------------------------------
    //-----------------------------------------用户相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 获取用户信息
     *
     * @return
     */
    @POST("user/web/user/getUserInfo")
    Observable<ResultData<UserInfo>> getUserInfo();

    /**
     * 根据订单ID获取捐赠信息
     *
     * @param orderId
     * @return
     */
    @GET("lms/web/gift/exchange/order/donation/{orderId}")
    Observable<ResultData<GiftDonation>> getDonationByOrderId(@Path("orderId") @NonNull String orderId);


    /**
     * 修改用户信息
     *
     * @return
     */
    @POST("user/web/user/modifyUserInfo")
    Observable<ResultData<Object>> modifyUserInfo(@Body ReqModifyUserInfo reqModifyUserInfo);

    @POST("user/web/cancel/account/apply/add")
    Observable<ResultData<Object>> applyAccountCancellation(@Body FinishBean reqModifyUserInfo);



    //--------------------------------------------------------------------------------------------
    //-----------------------------------------点我看看相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 分页获取爱心等级日志列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("wx/loveRecord/loadList")
    Observable<ResultData<ResultList<LoveRecord>>> getLoveRecordList(@Field("pageNum") @Nullable Integer pageNum, @Field("pageSize") @Nullable Integer pageSize);

    /**
     * A GET that puts orderNo into the path and decodes OrderSupportProjectInfo. Compare
     * getRelationDonationInfo below, which posts an order number as a form field to a wx path and
     * decodes RecycleSupportProjectInfo. A null orderNo here makes Retrofit throw instead of
     * sending the request.
     */
    @GET("recycle/web/recycle/recycleBusiness/getRelationDonationInfoList/{orderNo}")
    Observable<ResultData<OrderSupportProjectInfo>> getRelationDonationInfoList(@Path("orderNo") @NonNull String orderNo);

    /**
     * orderNo travels in the form body as the field orderNo. Retrofit drops a null field value,
     * and because it is the only field, the body would then carry no fields at all.
     */
    @FormUrlEncoded
    @POST("wx/recycle/recycleBusiness/getRelationDonationInfo")
    Observable<ResultData<RecycleSupportProjectInfo>> getRelationDonationInfo(@Field("orderNo") @NonNull String orderNo);

    /**
     * Sends the SupportBean as the converter-encoded POST body to the recycle business service.
     * The payload is declared as Object, so no specific bean type is decoded from the response.
     */
    @POST("recycle/web/recycle/recycleBusiness/applyDonationByRecycleOrder")
    Observable<ResultData<Object>> applyDonationByRecycleOrder(@Body SupportBean supportBean);


    //--------------------------------------------------------------------------------------------
    //-----------------------------------------其他相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 生成礼品兑换测试订单
     *
     * @return
     */
    @GET("wx/pay/buildTestPrepayRecord")
    Observable<ResultData<String>> buildTestPrepayRecord();

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------订单相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 获取礼品捐赠信息
     *
     * @param orderId
     * @return
     */
    @GET("lms/web/gift/donation/{id}")
    Observable<ResultData<GiftDonation>> getGiftDonation(@Path("id") @NonNull Integer orderId);

    /**
     * 获取邮费
     *
     * @param orderId
     * @return
     */
    @GET("lms/web/gift/postage/{id}")
    Observable<ResultData<Postage>> getPostage(@Path("id") @NonNull Integer orderId);

    /**
     * 获取虚拟礼品图片临时地址
     *
     * @param orderId
     * @return
     */
    @GET("lms/web/gift/exchange/order/getVirtualGiftPicTempUrl")
    Observable<ResultData<TempImageUrl>> getVirtualGiftPicUrl(@Query("giftOrderId") @NonNull Integer orderId, @Query("giftId") Integer giftId);

    /**
     * 根据ID获取礼品预兑换信息
     *
     * @param giftId
     * @return
     */
    @GET("lms/web/gift/exchange/order/prepay/{id}")
    Observable<ResultData<PrePayBean>> getPrePayInfo(@Path("id") @NonNull Integer giftId);


    /**
     * 支付订单
     *
     * @param orderId
     * @return
     */
    @GET("wx/pay/queryOrderInfo")
    Observable<ResultData<OderInfo>> queryPayOrderInfo(@Query("prepayRecordId") Integer orderId);

    /**
     * All four values go in the form body, renamed as moduleType, operation, objId and newApp. The
     * int fields are always sent because primitives cannot be null, while a null objId is left
     * out. For example, moduleCode 2, type 1, objId "abc" and newApp 1 encode as
     * moduleType=2&operation=1&objId=abc&newApp=1.
     */
    @FormUrlEncoded
    @POST("wx/shareRecord/getShareRecordByParam")
    Observable<ResultData<ShareRecordParent>> queryShareRecords(@Field("moduleType") @NonNull int moduleCode, @Field("operation") @NonNull int type, @Field("objId") @NonNull String objId, @Field("newApp") int newApp);


    /**
     * 获取兑换礼品记录列表
     *
     * @param page
     * @param pageSize
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("lms/web/gift/exchange/order/list")
    Observable<ResultData<ResultList<MineGiftOrderDetail>>> getGiftExchangeOrderList(@Field("pageNum") Integer page, @Field("pageSize") Integer pageSize, @Field("giftTypes") String giftTypes);

    //--------------------------------------------------------------------------------------------
    //-----------------------------------------礼品兑换相关-----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * 提交订单
     *
     * @param createGiftExchangeOderBean
     * @return
     */
    @POST("lms/web/gift/exchange/order/create")
    Observable<ResultData<GiftExchangeResult>> createGiftExchangeOrder(@Body GiftOderBean createGiftExchangeOderBean);

    /**
     * 获取礼品兑换单详情
     *
     * @param giftOrderId
     * @return
     */
    @FormUrlEncoded
    @POST("wx/mall/giftExchangeOrders/v2/detail")
    Observable<ResultData<LoveGiftRecordDetail>> getGiftExchangeOrderDetail(@Field("giftOrderId") @Nullable int giftOrderId);

    /**
     * 取消礼品兑换订单
     *
     * @param orderId
     * @return
     */
    @PUT("lms/web/gift/exchange/order/cancal/{id}")
    Observable<ResultData<LoveGiftRecordDetail>> cancelGiftExchangeOrder(@Path("id") @Nullable int orderId);


    /**
     * 获取可替换礼品列表
     *
     * @param giftId
     * @return
     */
    @GET("lms/web/gift/swap/{id}")
    Observable<ResultData<List<SwapGift>>> getSwapGifts(@Path("id") @NonNull Integer giftId);

    /**
     * A GET with no parameters that decodes a single OolaTaskBean. It shares the wx/userTask
     * prefix with the task list methods, which decode lists of OolaTask instead.
     */
    @GET("wx/userTask/processBar")
    Observable<ResultData<OolaTaskBean>> getTaskProgressBar();


    /**
     * Both this method and getRecycleOrderDetail decode RecycleOrderDetail. This one uses GET with
     * the order number in the recycle service path, while the other POSTs it as a form field under
     * wx. A null orderNo makes this one throw, but the other simply omits the field.
     */
    @GET("recycle/web/recycle/recycleBusiness/detail/{orderNo}")
    Observable<ResultData<RecycleOrderDetail>> getRecycleBusinessDetail(@Path("orderNo") @NonNull String orderNo);

    /**
     * 获取回收订单详情
     *
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("wx/recycle/recycleOrder/detail")
    Observable<ResultData<RecycleOrderDetail>> getRecycleOrderDetail(@Field("orderNo") @Nullable String orderNo);

    /**
     * A POST with an empty body that decodes a Version bean. Unlike checkHotFix, which posts
     * version, fixVersion and str as form fields, it sends no client version data.
     */
    @POST("app/version")
    Observable<ResultData<Version>> getAppVersion();

    /**
     * A POST with an empty body that decodes RecycleOrderNotification. Like
     * getGiftOrderNotification, it takes no parameters, so each subscription fetches the current
     * notification from the server.
     */
    @POST("wx/recycle/recycleOrder/getRecycleOrderNotification")
    Observable<ResultData<RecycleOrderNotification>> getRecycleOrderNotification();
}
