/*
 * Declares the Retrofit endpoints for the lottery: listing prizes, drawing, claiming a prize, and
 * reading winning records, the free-time count and the user category. Every method carries a
 * JetBrains @NotNull, which Kotlin callers read as a non-null Observable type.
 */
package com.ixtetia.oolagongyi.networks.api;

import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqLuckyDraw;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqReceivePrize;
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo;
import com.ixtetia.oolagongyi.networks.ResultData;
import com.ixtetia.oolagongyi.networks.ResultList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LotteryApi {

    @NotNull
    @GET("cfs/wx/lottery/prizes")
    Observable<ResultData<List<PrizeBean>>> getPrizes();

    @NotNull
    @GET("cfs/wx/lottery/WinningInfo/detail/{id}")
    Observable<ResultData<WinningInfo>> getWinningInfoDetail(@Path("id") int id);

    /**
     * Both paging values are primitives, so neither can be left out of the query string.
     */
    @NotNull
    @GET("cfs/wx/lottery/myWinningInfo")
    Observable<ResultData<ResultList<WinningInfo>>> listMyWinnings(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The drawn result comes back as a single PrizeBean. The request body is serialized by the
     * Retrofit instance's converter.
     */
    @NotNull
    @POST("cfs/wx/lottery/luckyDraw")
    Observable<ResultData<PrizeBean>> drawLottery(@Body @Nullable ReqLuckyDraw reqLuckyDraw);

    /**
     * Claiming a prize uses PUT rather than POST, sends the receiver details as the request body
     * and gets back a plain string payload.
     */
    @NotNull
    @PUT("cfs/wx/lottery/prize/receiver")
    Observable<ResultData<String>> receivePrize(@Body @NotNull ReqReceivePrize rqBean);

    @NotNull
    @GET("cfs/wx/lottery/rolledWinningInfo")
    Observable<ResultData<List<WinningInfo>>> getRolledWinnings();

    @NotNull
    @GET("cfs/wx/lottery/user/freeTime")
    Observable<ResultData<Integer>> getFreeTime();


    @NotNull
    @GET("cfs/wx/lottery/user/cate")
    Observable<ResultData<Integer>> getUserCate();
}
