/*
 * Declares Retrofit endpoints for school data: the carbon-reduction ranking and its search, the
 * school home statistics, school details, historical activities, star-school information, and a
 * love-activity order detail. GET paths take the size or id from @Path arguments. The form-encoded
 * POSTs send paging as the pageNum and pageSize fields. Every response is wrapped in ResultData,
 * and the paged lists are nested inside ResultList. No request is sent until the returned
 * Observable is subscribed.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.LoveActivityRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqSchoolBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolActivity;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

@SuppressWarnings("unused")
public interface SchoolService {

    /**
     * 获取回收榜
     */
    @GET("sas/web/school/carbon/reduction/ranking/list/{size}")
    Observable<ResultData<List<RecycleSchool>>> getRecycleSchoolRanking(@Path("size") int size);


    /**
     * 回收榜搜索
     */
    @POST("sas/web/school/carbon/reduction/ranking/search")
    Observable<ResultData<List<RecycleSchool>>> searchRecycleSchools(@Body ReqSchoolBean build);


    /**
     * 校园营销数据
     */
    @GET("sas/web/school/carbon/reduction/ranking/getSchoolHomePageParam")
    Observable<ResultData<SchoolHomeStatistics>> getSchoolHomeStatistics();

    /**
     * 获取大学详情
     */
    @GET("sas/web/school/detail/{id}")
    Observable<ResultData<SchoolDetail>> getSchoolDetail(@Path("id") int id);


    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("sas/web/history/activity/list")
    Observable<ResultData<ResultList<SchoolActivity>>> getSchoolActivities(@Field("pageNum") int page,
        @Field("pageSize") int pageSize);


    /**
     * 获取最后一个大学爱心回收项目
     */
    @GET("sas/web/school/carbon/reduction/ranking/lastRecycleSchool")
    Observable<ResultData<RecycleSchool>> getLastRecycleSchool();


    /**
     * 通获取爱心活动订单详情
     *
     * @param orderId 订单编号
     * @return 订单详情
     */
    @FormUrlEncoded
    @POST("wx/love/loveActivityOrder/detail")
    Observable<ResultData<LoveActivityRecordDetail>> getLoveActivityRecordDetail(
        @Nullable @Field("id") int orderId);


    /**
     * m明星校园列表
     */
    @FormUrlEncoded
    @POST("sas/web/school/information/list")
    Observable<ResultData<ResultList<SchoolInformation>>> getSchoolInformationList(
        @Field("schoolId") Integer schoolId,
        @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 获取明星校园详情
     */
    @GET("sas/web/school/information/detail/{id}")
    Observable<ResultData<SchoolInformation>> getSchoolInformationDetail(
        @Path("id") Integer id);


    /**
     * 获取活动详情
     * 与明星校园共用bean对象
     */
    @GET("sas/web/history/activity/detail/{id}")
    Observable<ResultData<SchoolInformation>> getActivityDetail(
        @Path("id") Integer id);


}
