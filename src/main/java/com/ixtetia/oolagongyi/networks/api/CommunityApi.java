/*
 * Retrofit endpoints for the community feature: posts (called actions or dynamics here), comments,
 * likes, reports, topics, topic photos and votes. Paged calls come in two styles: several send
 * pageNum, pageSize and orderBy as HTTP headers with the filter bean as the request body, while
 * getTopicPics and getTopicList send paging as query parameters. Every method returns an RxJava
 * Observable wrapping ResultData. With Retrofit's RxJava adapter, the request is sent when the
 * Observable is subscribed and sent again on each further subscription. Single ids, such as those
 * for detail and delete, travel as the raw request body through the configured converter rather
 * than as form fields.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.ActionRequestBean;
import com.ixtetia.oolagongyi.comm.beans.FeedBackType;
import com.ixtetia.oolagongyi.comm.beans.MyActionRequestBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommentRqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto;
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment;
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeReqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReportBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SendCommentReqBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.SendDynamic;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic;
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 社区
 */
public interface CommunityApi {


  /**
   * 获取动态详情
   */
  @NotNull
  @POST("community/wx/activeInfo/detail")
  io.reactivex.Observable<ResultData<DynamicDetail>> getDynamicDetail(@Body int activeInfoId);


  /**
   * 获取新的分页评论
   */
  @NotNull
  @POST("community/wx/activeComment/getPage")
  io.reactivex.Observable<ResultData<ResultList<DetailComment>>> getCommentPage(@Header("pageNum") int pageNum,
      @Header("pageSize") int pageSize, @Header("orderBy") @NotNull String orderBy,
      @Body @NotNull CommentRqBean commentRqBean);


  /***
   * 已经赞过的列表
   */
  @POST("community/wx/praise/allList")
  @NotNull
  io.reactivex.Observable<ResultData<ResultList<LikeBean>>> getLikeList(@Header("pageNum") int pageNum,
      @Header("pageSize") int pageSize, @Body @NotNull LikeReqBean reqBean);

  /**
   * 点赞接口
   */
  @POST("community/wx/praise/auth/up")
  @NotNull
  io.reactivex.Observable<ResultData<Integer>> like(@Body @NotNull LikeReqBean reqBean);

  /**
   * 取消点赞
   */
  @POST("community/wx/praise/auth/down")
  @NotNull
  io.reactivex.Observable<ResultData<Integer>> cancelLike(@Body @NotNull LikeReqBean reqBean);

  /**
   * 获取所有的反馈类型
   */
  @POST("community/auth/wx/activeReport/all")
  @NotNull
  io.reactivex.Observable<ResultData<List<FeedBackType>>> getFeedBackTypes();

  /**
   * 举报接口
   */
  @POST("community/auth/wx/activeReport/report")
  @NotNull
  io.reactivex.Observable<ResultData<Object>> reportAction(@Body @NotNull ReportBean reportBean);

  /**
   * 回复接口
   */
  @POST("community/auth/wx/activeComment/save")
  @NotNull
  io.reactivex.Observable<ResultData<Object>> sendComment(@Body @NotNull SendCommentReqBean sendCommentReqBean);


  /**
   * Posts the SendDynamic bean as the request body. Like the other save, report and delete calls
   * here, the reply payload is typed as Object, so callers can rely only on the ResultData
   * envelope and not on a typed result.
   */
  @NotNull
  @POST("community/auth/wx/activeInfo/save")
  io.reactivex.Observable<ResultData<Object>> sendDynamic(@Body @NotNull SendDynamic bean);

  /**
   * 删除动态
   */
  @NotNull
  @POST("community/auth/wx/activeInfo/delete")
  io.reactivex.Observable<ResultData<Object>> deleteAction(@Body @Nullable Integer id);


  /**
   * 添加或修改话题
   */
  @NotNull
  @POST("community/wx/topic/saveOrUpdate")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<Object>> saveTopic(@Field("topic.topicName") @NotNull String name,
      @Field("topic.topicDesc") @NotNull String desc);


  /**
   * 获取某个话题的动态下的所有图片
   */
  @NotNull
  @GET("community/wx/topic/pics/{topicId}/{onlyOnePicFlag}")
  io.reactivex.Observable<ResultData<ResultList<CommunityPhoto>>> getTopicPics(@Path("topicId") int topicId,
      @Path("onlyOnePicFlag") int onlyOnePicFlag, @Query("pageNum") int pageNum,
      @Query("pageSize") int size);


  /**
   * 获取某个投票的详情
   */
  @NotNull
  @POST("vote/wx/vote/getVoteDetail")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<VoteDetail>> getVoteDetail(@Field("voteId") int id);


  /**
   *  给某个投票项投票
   */
  @NotNull
  @POST("vote/wx/vote/vote")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<Object>> voteOption(@Field("voteOptionId") int id);


  /**
   * Shares its route and its header-based paging with getNewActionPage. The two differ only in the
   * element type the reply list is read into, DetailComment here and NewAction there, so the same
   * server page can be read either way. Paging and sort order travel in headers, not in the query
   * string, and primitive ints mean both page headers are always sent.
   */
  @NotNull
  @POST("community/wx/activeInfo/getPage")
  io.reactivex.Observable<ResultData<ResultList<DetailComment>>> getActionPage(
      @Header("pageNum") int pageNum, @Header("pageSize") int pageSize,
      @Header("orderBy") @NotNull String orderBy,
      @Body @NotNull ActionRequestBean requestBean);

  /**
   * 获取话题
   */
  @NotNull
  @GET("community/wx/topic/getTopicList")
  io.reactivex.Observable<ResultData<ResultList<Topic>>> getTopicList(@Query("pageNum") int pageNum,
      @Query("pageSize") int pageSize,
      @Query("topicName") @Nullable String topicName);

  /**
   * 获取自己所有的动态
   */
  @NotNull
  @POST("community/wx/activeInfo/myActiveInformations")
  io.reactivex.Observable<ResultData<ResultList<NewAction>>> getMyActions(@Header("pageNum") int pageNum,
      @Header("pageSize") int pageSize, @Body @NotNull MyActionRequestBean requestBean);


  /**
   * Sends the same request as getActionPage but reads the items as NewAction. Because both methods
   * target one server route, a change to the route or headers of one also affects what the other
   * receives.
   */
  @NotNull
  @POST("community/wx/activeInfo/getPage")
  io.reactivex.Observable<ResultData<ResultList<NewAction>>> getNewActionPage(
      @Header("pageNum") int pageNum, @Header("pageSize") int pageSize,
      @Header("orderBy") @NotNull String orderBy,
      @Body @NotNull ActionRequestBean requestBean);

  /**
   * 删除评论
   */
  @NotNull
  @POST("community/auth/wx/activeComment/delete")
  io.reactivex.Observable<ResultData<Object>> deleteComment(@Body @Nullable Integer id);

  /**
   * 按照id获取话题
   */
  @NotNull
  @GET("community/wx/topic/getById")
  io.reactivex.Observable<ResultData<TopicBean>> getTopicById(@Query("id") int id);
}
