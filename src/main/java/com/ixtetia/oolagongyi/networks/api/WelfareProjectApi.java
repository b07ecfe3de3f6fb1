/*
 * Declares the Retrofit endpoints for charity projects: the category tree, category and order
 * details, recommended projects, a project's progress list and the full project list. Most paths
 * sit under lps/web/project, while the progress list comes from wx/commonweal.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.WelfareCategoryParent;
import com.ixtetia.oolagongyi.comm.beans.WelfareProject;
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject;
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryRqBean;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every id parameter here is a primitive int, so each request carries a number in its path or
 * query. getProjectDetail reads a category detail path but decodes the response as a LoveProject.
 * getWelfareProjects takes no parameters and returns a plain List, unlike listProjectProgress,
 * which returns a paged ResultList.
 */
public interface WelfareProjectApi {

  /**
   * 获取公益项目分类
   *
   * @return 结果
   */
  @GET("lps/web/project/category/all")
  Observable<ResultData<WelfareCategoryParent>> getWelfareCategories();

  /**
   * 获取公益项目分类详情
   *
   * @param gyCateId 公益分类ID
   * @return 结果
   */
  @GET("lps/web/project/category/detail/{id}")
  Observable<ResultData<LoveProject>> getProjectDetail(
      @Path("id") int gyCateId);

  /**
   * 获取订单详情
   *
   * @param orderId 订单id
   * @return 结果
   */
  @GET("lps/web/project/order/detail/{id}")
  Observable<ResultData<LoveProjectRecordDetail>> getOrderDetail(
      @Path("id") @Nullable int orderId);


  /**
   * 获取推荐项目
   *
   * @param bean IndexFactoryRqBean
   * @return 结果
   */
  @POST("lps/web/project/project/getRecommentProjectCategoryAndProject")
  Observable<ResultData<IndexFactoryProject>> getRecommendedProjects(
      @Body IndexFactoryRqBean bean);

  /**
   * 获取进展
   *
   * @param projectId 项目ID
   * @return 结果
   */
  @GET("wx/commonweal/progress/list")
  Observable<ResultData<ResultList<ProjectProgress>>> listProjectProgress(
      @Query("projectId") int projectId);


  /**
   * 获取公益项目列表
   */
  @GET("lps/web/project/project/getGongYiProjectList")
  Observable<ResultData<List<WelfareProject>>> getWelfareProjects();

}
