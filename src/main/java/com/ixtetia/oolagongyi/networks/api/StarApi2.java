/*
 * Declares Retrofit endpoints under wx/star/wxAllStar for looking up, searching, signing, sharing
 * and updating messages on stars. Each method returns an Observable that sends its HTTP request
 * only when subscribed. The POST methods send form-encoded fields and the GET methods send query
 * parameters. Every response body is parsed into a ResultData wrapper.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StarApi2 {

    @FormUrlEncoded
    @POST("wx/star/wxAllStar/recordSearchMessage")
    @NotNull Observable<ResultData<StarDetailParent>> recordSearchMessage(@Field("starName") @NotNull String starName);

    @FormUrlEncoded
    @POST("wx/star/wxAllStar/updateMessage")
    @NotNull Observable<ResultData<Object>> updateStarMessage(@Field("message") @NotNull String message, @Field("starMessageId") @Nullable Integer starMessageId,
                                                  @Field("uuid") @Nullable String uuid);

    @FormUrlEncoded
    @POST("wx/star/wxAllStar/share")
    @NotNull Observable<ResultData<Object>> shareStar(@Field("starId") @Nullable Integer starId);

    @FormUrlEncoded
    @POST("wx/star/wxAllStar/sign")
    @NotNull Observable<ResultData<StarDetailParent.StarDetail>> signStar(@Field("starId") int starId);

    @GET("wx/star/wxAllStar/starDetail")
    @NotNull Observable<ResultData<StarDetailParent>> getStarDetail(@Query("starId") int starId);

    @GET("wx/star/wxAllStar/getPageNotInByIds")
    @NotNull Observable<ResultData<ResultList<StarDetailParent.AllStar>>> searchStars(@Query("name") @NotNull String starName, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
}
