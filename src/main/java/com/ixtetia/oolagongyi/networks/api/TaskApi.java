/*
 * Retrofit endpoints for daily tasks and check-in: the user's task status, confirming a click
 * task, claiming a reward, the full task list and its rule, and site business info. Each method
 * returns an RxJava Observable of a ResultData envelope.
 */
package com.ixtetia.oolagongyi.networks.api;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.BusinessInfo;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.beans.ReceiveOlaBean;
import com.ixtetia.oolagongyi.comm.beans.TaskRule;
import com.ixtetia.oolagongyi.networks.ResultData;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * confirmClicksDone and receiveReward both identify the task by a userTaskId form field taken from
 * a primitive int, so the field is always present; receiveReward also sends versionType.
 * getUserTask, getTaskList and getTaskRule post to their routes with no body.
 */
public interface TaskApi {
  /**
   * 获取签到信息
   *
   * @return ResultData<String>
   */
  @POST("wx/base/user/getTask")
  io.reactivex.Observable<ResultData<String>> getUserTask();


  /**
   * 确认是否签到
   */
  @POST("wx/userTask/clicksAreDone")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<String>> confirmClicksDone(@Field("userTaskId") @Nullable int taskId);

  /**
   * 点击领取的接口
   */
  @POST("wx/userTask/receiveAReward")
  @FormUrlEncoded
  io.reactivex.Observable<ResultData<ReceiveOlaBean>> receiveReward(@Field("userTaskId") @Nullable int taskId, @Field("versionType") int versionType);


  /**
   * 获取站点的信息
   */
  @GET("user/web/user/businessInfo")
  io.reactivex.Observable<ResultData<BusinessInfo>> getBusinessInfo();


  /**
   * 获取所有的任务列表
   */
  @POST("wx/userTask/getTask")
  io.reactivex.Observable<ResultData<ArrayList<OolaTask>>> getTaskList();

  /**
   * 获取任务的rule
   */
  @POST("wx/userTask/getTaskRule")
  io.reactivex.Observable<ResultData<TaskRule>> getTaskRule();
}
