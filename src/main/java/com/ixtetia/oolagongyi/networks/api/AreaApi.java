/*
 * Declares Retrofit endpoints for looking up cities and areas. Each method returns an RxJava
 * Observable that sends its HTTP request when subscribed and wraps the decoded body in ResultData.
 * Each of the three server paths here is declared twice with different element types, so the same
 * response can be decoded either as CityBean or as AreaCheckableCity lists.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.networks.ResultData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths are relative and resolve against the base URL of the Retrofit instance that creates this
 * interface. The two search methods POST the keyword as a form field named word, the
 * findH5CanCheckCity methods POST with an empty body, and the hot-city methods use GET.
 */
public interface AreaApi {
    /**
     * 根据搜索内容获取城市信息
     *
     * @param keyWord
     * @return
     */
    @FormUrlEncoded
    @POST("wx/base/area/searchCity")
    Observable<ResultData<List<CityBean>>> searchCities(@Field("word") @NonNull String keyWord);

    /**
     * 获取H5可选中的区域
     *
     * @return
     */
    @POST("wx/base/area/findH5CanCheckCity")
    Observable<ResultData<List<CityBean>>> findH5CheckableCities();

    /**
     * 获取H5可选中的区域
     *
     * @return
     */
    @POST("wx/base/area/findH5CanCheckCity")
    Observable<ResultData<ArrayList<AreaCheckableCity>>> findH5CheckableAreas();

    /**
     * 获取已开通地区
     *
     * @return
     */
    @GET("recycle/web/recycle/recycleBusiness/findRecycleHotCity")
    Observable<ResultData<List<CityBean>>> findRecycleHotCities();

    /**
     * 获取已开通地区
     *
     * @return
     */
    @GET("recycle/web/recycle/recycleBusiness/findRecycleHotCity")
    Observable<ResultData<ArrayList<AreaCheckableCity>>> findRecycleHotAreas();

    /**
     * 根据搜索内容获取城市信息
     *
     * @param keyWord
     * @return
     */
    @Deprecated
    @FormUrlEncoded
    @POST("wx/base/area/searchCity")
    Observable<ResultData<ArrayList<AreaCheckableCity>>> searchCitiesLegacy(@Field("word") @NonNull String keyWord);

}
