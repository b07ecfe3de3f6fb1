/*
 * Declares Retrofit endpoints for the user's reward-money withdrawals: a summary as BonusBean, a
 * paged list of withdrawal records and one record's detail by id. Each returns an Observable that
 * performs the request when subscribed.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusBean;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BonusApi {
    /**
     * 获取我的提现信息
     */
    @GET("user/web/reward-money/info")
    @NotNull
    Observable<ResultData<BonusBean>> getBonusInfo();

    /**
     * 获取提现记录列表
     */
    @FormUrlEncoded
    @POST("user/web/reward-money/withdrawal-record/list")
    @NotNull
    Observable<ResultData<ResultList<BonusApplyBean>>> getBonusApplyList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * orderId fills the {id} path segment; a null value makes Retrofit throw
     * IllegalArgumentException while building the request, so nothing is sent.
     */
    @GET("user/web/reward-money/withdrawal-record/{id}")
    @NotNull
    Observable<ResultData<BonusApplyDetail>> getBonusApplyDetail(@Path("id") @Nullable String orderId);
}
