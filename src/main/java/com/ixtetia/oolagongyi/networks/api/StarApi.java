/*
 * Declares the Retrofit endpoints for the celebrity and fan-club features: rankings, the celebrity
 * home page, fan-club lists and search, joining, a club's home page, sharing and sign-in.
 * listFanClubs and searchFanClubs post to the same form endpoint, and the search version adds a
 * name field. Every method carries a JetBrains @NotNull, so Kotlin callers see a non-null
 * Observable type.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup;
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansGroup;
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * applyFanClub posts a HashMap filled by the caller as its request body, so the keys sent are
 * decided by the caller, not by this interface. signInFanClub sends a POST whose only input is the
 * club id in the path, and it decodes the response as a FansGroup. getStarRank and getStarIndex
 * both decode into the same StarIndexBean, and only the rank call takes a page size.
 */
public interface StarApi {

    /**
     * 获取明星排行榜
     */
    @NotNull
    @GET("wx/star/wxAllStar/getStarRank")
    Observable<ResultData<StarIndexBean>> getStarRank(@Query("pageSize") int pageSize);

    /**
     * 获取明星主页 数据
     */
    @NotNull
    @GET("wx/star/wxAllStar/starIndex")
    Observable<ResultData<StarIndexBean>> getStarIndex();


    /**
     * 获取明星的后援会
     *
     * @param pageSize 每页数量
     * @param pageNum  页码
     * @param starId   明星的id
     */
    @NotNull
    @POST("wx/star/fanClub/list")
    @FormUrlEncoded
    Observable<ResultData<ResultList<FanGroup>>> listFanClubs(@Field("starId") @NotNull String starId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


    /**
     * 获取明星的后援会,带关键字查询
     *
     * @param pageSize 每页数量
     * @param pageNum  页码
     * @param starId   明星的id
     * @param name     后援会名字
     */
    @NotNull
    @POST("wx/star/fanClub/list")
    @FormUrlEncoded
    Observable<ResultData<ResultList<FanGroup>>> searchFanClubs(@Field("starId") @NotNull String starId, @Field("name") @NotNull String name, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


    /**
     * 请求加入后援会
     */
    @NotNull
    @POST("wx/star/fanClub/apply")
    Observable<ResultData<Object>> applyFanClub(@Body @NotNull HashMap<String, Object> params);


    /**
     * 获取后援会的具体信息
     */
    @NotNull
    @GET("wx/star/fanClub/homePage/{fanClubId}")
    Observable<ResultData<FansGroup>> getFanClubHome(@Path("fanClubId") int fanClubId);

    /**
     * 后援会分享
     */
    @NotNull
    @FormUrlEncoded
    @POST("wx/star/fanClub/share")
    Observable<ResultData<Object>> shareFanClub(
            @Field("fanClubId") int  fanClubId);


    /**
     * 签到
     */
    @NotNull
    @POST("wx/star/fanClub/signIn/{fanClubId}")
    Observable<ResultData<FansGroup>> signInFanClub(
            @Path("fanClubId") int  fanClubId);
}
