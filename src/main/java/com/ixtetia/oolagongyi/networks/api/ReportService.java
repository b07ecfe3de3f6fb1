/*
 * Declares Retrofit endpoints that upload user behavior records, one at a time or as a list, and
 * app error messages as POST request bodies. Every call also takes three strings that go out as
 * the query parameters a, a1 and a2, and every call returns an RxJava Observable of ResultData
 * whose payload is typed as Object.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.ErrorMessage;
import com.ixtetia.oolagongyi.comm.beans.UserBehavior;
import com.ixtetia.oolagongyi.networks.ResultData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 上报用户记录相关接口
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public interface ReportService {

    // Sends one UserBehavior as the body. Retrofit leaves out any query parameter whose value is
    // null, so passing null for all three strings gives a URL with no query part.
    @POST("api/userBehavior/add")
    Observable<ResultData<Object>> addUserBehavior(@Body UserBehavior userBehavior,
        @SuppressWarnings("SameParameterValue") @Query("a") String noUsed1,
        @Query("a1") String noUsed2,
        @Query("a2") String noUsed3);

    // Sends the whole list in one request body. It uses the same a/a1/a2 query convention as the
    // single-record call.
    @POST("api/userBehavior/addList")
    Observable<ResultData<Object>> addUserBehaviorList(@Body List<UserBehavior> userBehaviorList,
        @SuppressWarnings("SameParameterValue") @Query("a") String noUsed1,
        @Query("a1") String noUsed2,
        @Query("a2") String noUsed3);


    /**
     * 增加错误日志
     */
    @POST("api/appErrorMessage/addErrorMessage")
    Observable<ResultData<Object>> addErrorMessage(@Body ErrorMessage errorMessage,
        @SuppressWarnings("SameParameterValue") @Query("a") String noUsed1,
        @Query("a1") String noUsed2,
        @Query("a2") String noUsed3);
}
