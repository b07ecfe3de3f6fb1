/*
 * Retrofit endpoints for charity projects, love activities, institutions, gifts and welfare
 * progress: category and topic lists, details, paged lists, share data, statistics, donation
 * applications and order creation. Requests use three encodings: form fields, query or path
 * parameters, and request-body beans such as DonorDynamicRqBean, IndexFactoryRqBean,
 * ProjectCreateBean and ProjectDetailRqBean. Order creation comes in two forms. buildProjectOrder
 * and buildActivityOrder send an id, a credit amount and a token string as form fields, while
 * createProjectOrder posts a ProjectCreateBean; all three reply with an Integer.
 * getSubmitFormToken takes no arguments and returns a String, the same type those token fields
 * carry.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.bean.Organization;
import com.ixtetia.oolagongyi.comm.beans.GiftOrder;
import com.ixtetia.oolagongyi.comm.beans.Institution;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.comm.beans.LoveActivityDetail;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectDynamicParent;
import com.ixtetia.oolagongyi.comm.beans.OlaLoveStatistics;
import com.ixtetia.oolagongyi.comm.beans.ProjectCategoryListParent;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.kotlin.DonorDynamicRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProjectCreateBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProjectDetailRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several methods share a route and differ only in how the reply is read. getProgressList and
 * getWelfareProgressList both call the progress list, the latter without a project id.
 * getInstitutionDetail and getOrganizationDetail both post institutionId to the institution detail
 * route, reading the reply as Institution or as Organization. Many int parameters are primitives,
 * so those fields are always present. accountGiftOrder sends its boolean as the text true or false
 * and its quantity as a string field.
 */
public interface ProjectApi {

    /**
     * 项目分类列表
     */
    @GET("lps/web/project/category/all")
    io.reactivex.Observable<ResultData<TopicTypeList<TopicType>>> getProjectCategoryAll();


    /**
     * 分享项目
     */
    @FormUrlEncoded
    @POST("wx/project/project/share")
    io.reactivex.Observable<ResultData<ShareModel>> shareProject(@Field("id") @Nullable int id);

    /**
     * 获取特殊主题列表
     */
    @GET("wx/special/topic/list")
    io.reactivex.Observable<ResultData<ResultList<TopTopic>>> getSpecialTopicList(@Query("pageSize") int size, @Query("pageNum") int currentPage);

    /**
     * 关联项目列表
     */
    @GET("lps/web/progress/findRelationProgress")
    io.reactivex.Observable<ResultData<ResultList<ProjectProgress>>> findRelationProgress(@Query("type") @Nullable int type, @Query("targetId") @Nullable int targetId,
                                                                    @Query("pageNum") @Nullable int currentPage, @Query("pageSize") @Nullable int size);

    /**
     * 获取某个项目的落实进度
     */
    @GET("wx/commonweal/progress/list")
    io.reactivex.Observable<ResultData<ResultList<ProgressBean>>> getProgressList(@Query("pageSize") int size, @Query("pageNum") int currentPage,
                                                            @Query("projectId") @Nullable Integer projectId);

    /**
     * 创建项目的订单
     * @param projectId 项目Id
     * @param credit 积分
     * @param token 下单Token
     * @return 订单号
     */
    @FormUrlEncoded
    @POST("wx/project/project/buildProjectOrder")
    io.reactivex.Observable<ResultData<Integer>> buildProjectOrder(@Field("projectId") @Nullable int projectId,@Field("credit") @Nullable int credit,
            @Field("projectOrderToken") @Nullable String token);

    /**
     * 获取其他人正在关注
     *
     * @param aLong 当前产品的id
     */
    @POST("lms/web/gift/getRecommendGift")
    @FormUrlEncoded
    io.reactivex.Observable<ResultData<List<LoveGift>>> getRecommendGifts(@Field("giftId") @Nullable int aLong, @Field("giftType") @NonNull String giftType);
    /**
     * Posts DonorDynamicRqBean as the request body through the configured converter rather than as
     * form fields. The reply is the LoveProjectDynamicParent wrapper, not a ResultList.
     */
    @POST("lps/web/project/order/getDonorDynamic")
    io.reactivex.Observable<ResultData<LoveProjectDynamicParent>> getDonorDynamic(@Body DonorDynamicRqBean bean);

    /**
     * 获取指定的分类和项目接口
     */
    @POST("lps/web/project/project/findCategoryAndProjectList")
    io.reactivex.Observable<ResultData<ProjectCategoryListParent>> findCategoryAndProjectList(@Body IndexFactoryRqBean bean);

    /**
     * Body-based order creation that returns an Integer like buildProjectOrder, but carries
     * whatever ProjectCreateBean holds instead of separate id, credit and token fields.
     */
    @POST("lps/web/project/order/create")
    io.reactivex.Observable<ResultData<Integer>> createProjectOrder(@Body ProjectCreateBean bean);

    /**
     * 获取某个项目的详情
     */
    @POST("lps/web/project/project/projectDetail")
    io.reactivex.Observable<ResultData<ProjectDetail>> getProjectDetail(@Body @Nullable ProjectDetailRqBean bean);

    /**
     * 分页读取爱心活动
     *
     * @param orderBy       排序规则
     * @param currentPage   页数
     * @param size          每页大小
     * @param institutionId 机构Id
     * @return ResultList<LoveActivity>
     */
    @FormUrlEncoded
    @POST("wx/love/loveActivity/getPage")
    io.reactivex.Observable<ResultData<ResultList<LoveActivity>>> getLoveActivityPage(@Field("orderBy") @Nullable String orderBy,
                                                                @Field("pageNum") @Nullable Integer currentPage,
                                                                @Field("pageSize") @Nullable Integer size,
                                                                @Field("institutionId") @Nullable Integer institutionId);

    /**
     * 计算订单
     */
    @FormUrlEncoded
    @POST("wx/mall/giftExchangeOrders/account")
    io.reactivex.Observable<ResultData<GiftOrder>> accountGiftOrder(@Field("giftId") @Nullable String giftId,
                                              @Field("quantity") @Nullable String quantity,
                                              @Field("isNewVersion") boolean isNewVersion);


    /**
     * ola的积分统计
     */
    @GET("wx/statistics/oolaLoveInfo")
    io.reactivex.Observable<ResultData<OlaLoveStatistics>> getOlaLoveStatistics();

    /**
     * 获取礼品的分享
     */
    @GET("lms/web/gift/share/{id}")
    io.reactivex.Observable<ResultData<ShareModel>> getGiftShare(@Path("id") @Nullable int id);


  /**
   * 获取落实进度
   */
  @GET("wx/commonweal/progress/list")
  io.reactivex.Observable<ResultData<ResultList<OlaWelfareBean>>> getWelfareProgressList(@Query("pageSize") int size, @Query("pageNum") int currentPage);


  /**
   * 申请捐赠
   *
   * @param targetType 目标类型
   * @param targetId   对应目标的id
   * @param remark     申请理由
   */
  @FormUrlEncoded
  @POST("recycle/web/recycle/recycleBusiness/applyDonation")
  io.reactivex.Observable<ResultData<Integer>> applyDonation(@Field("targetType") @Nullable int targetType, @Field("targetId") @Nullable int targetId,
                                       @Field("remark") @Nullable String remark);

  /**
   * 获取首页滚动播报
   */
  @POST("lps/web/project/project/getProjectOrderBoardcastList")
  io.reactivex.Observable<ResultData<ScrollMessageParent>> getProjectOrderBroadcastList(@Body IndexFactoryRqBean bean);

  /**
   * 获取提单用的Token
   *
   * @return 下单Token
   */
  @POST("common/form/getSubmitFormToken")
  io.reactivex.Observable<ResultData<String>> getSubmitFormToken();

  /**
   * Uses the same route and form field as getOrganizationDetail below, and only the reply type
   * differs. A change to the route therefore affects both methods.
   */
  @POST("wx/project/institution/institutionDetail")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<Institution>> getInstitutionDetail(@Field("institutionId") @Nullable int id);


  /**
   * 活动明细
   *
   * @param id 活动Id
   * @return 活动详情
   */
  @FormUrlEncoded
  @POST("wx/love/loveActivity/getDetail")
  io.reactivex.Observable<ResultData<LoveActivityDetail>> getLoveActivityDetail(@Field("id") @Nullable int id, @Field("recommendSize") @Nullable int recommendSize);

  /**
   * Activity counterpart of buildProjectOrder: the activity id, credit and activityOrderToken go
   * as form fields and the reply is an Integer. Because the parameters are ints, a credit of 0 is
   * still sent as credit=0 rather than omitted. Only the token can be left out, by passing null.
   */
  @POST("wx/love/loveActivity/buildActivityOrder")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<Integer>> buildActivityOrder(@Field("activityId") @Nullable int activityId, @Field("credit") @Nullable int credit,
                                            @Field("activityOrderToken") @Nullable String token);

  /**
   * 获取所有的顶部话题
   */
  @GET("wx/special/topic/top4")
  io.reactivex.Observable<ResultData<TopicTypeList<TopTopic>>> getTopTopicList();


  /**
   * 获取机构详情
   */
  @POST("wx/project/institution/institutionDetail")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<Organization>> getOrganizationDetail(@Field("institutionId") @Nullable int id);


  /**
   * 获取活动的分享
   *
   * @param id 活动Id
   */
  @FormUrlEncoded
  @POST("wx/love/loveActivity/share")
  io.reactivex.Observable<ResultData<ShareModel>> shareLoveActivity(@Field("id") @Nullable int id);
}
