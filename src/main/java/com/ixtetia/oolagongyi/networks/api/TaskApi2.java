/*
 * Declares Retrofit endpoints that fetch user task lists, task rule text and the full task set.
 * Each call is an Observable that sends its request on subscription and parses the body into a
 * ResultData wrapper.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.AllTaskParent;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask;
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTaskV2;
import com.ixtetia.oolagongyi.networks.ResultData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskApi2 {

    /**
     * A POST with no parameters, so the request goes out with an empty body.
     */
    @POST("user/web/assignment/list")
    @NotNull
    Observable<ResultData<List<UserTask>>> getUserTasks();

    @FormUrlEncoded
    @POST("user/web/assignment/list/v2")
    @NotNull
    Observable<ResultData<List<UserTaskV2>>> getUserTasksV2(@Field("types") int types);

    @GET("user/web/assignment/rule")
    @NotNull
    Observable<ResultData<String>> getTaskRule(@Query("ruleType") @Nullable Integer ruleType);

    @POST("wx/userTask/getAllTask")
    @NotNull
    Observable<ResultData<AllTaskParent>> getAllTasks();

}
