/*
 * Declares one Retrofit GET that fetches a paged list of institution entries filtered by two label
 * codes placed in the URL path, with paging sent as query parameters.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Both codes are required to build the URL, because Retrofit rejects a null path value. pageSize
 * and pageNum are boxed Integers, and Retrofit leaves out any query parameter whose value is null.
 */
public interface ActivityContentApi {
  /**
   * 根据活动标签code和单位标签code获取活动内容列表
   */
  @GET("wx/activity/content/listByLabel/{aCode}/{lCode}")
  io.reactivex.Observable<ResultData<ResultList<IndexInstitution>>> getActivityContentByLabel(
      @Path("aCode") String aCode, @Path("lCode") String lCode,
      @Query("pageSize") Integer pageSize, @Query("pageNum") Integer pageNum);
}
