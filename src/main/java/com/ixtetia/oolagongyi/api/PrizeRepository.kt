/*
 * Wraps LotteryApi endpoints for drawing, prize lists, winnings and prize receipt, and each method
 * returns its call passed through ResultTransformer.transform. The API service is built lazily by
 * PrizeApiProvider on first use and then reused by every method. fetchUserLottery is the only
 * method that joins two calls: it zips the category and free-time results into one UserLottery
 * through PrizeLotteryCombiner.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqLuckyDraw
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReqReceivePrize
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLottery
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultData
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.LotteryApi
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * 说   明：奖品抽奖相关的请求
 */
class PrizeRepository() {

    /**
     * Supplies the lazy delegate below, so invoke runs only on the first access of prizeApi.
     */
    private object PrizeApiProvider : Function0<LotteryApi> {
        override fun invoke(): LotteryApi {
            return ApiClient.getInstance().createDataService(LotteryApi::class.java)
        }
    }

    /**
     * 合并抽奖类别与免费次数两个结果，第一个结果失败时以第二个结果的状态为准
     */
    private object PrizeLotteryCombiner : BiFunction<ResultData<Int>, ResultData<Int>, ResultData<UserLottery>> {

        override fun apply(cate: ResultData<Int>, freeTime: ResultData<Int>): ResultData<UserLottery> {
            val resultData = ResultData<UserLottery>()
            // Both fields start null and are filled from the two results, so the returned info
            // object always exists even when a part carries no data.
            val lotteryBean = UserLottery(null, null)
            resultData.info = lotteryBean

            cate?.let {
                resultData.code = cate.code
                resultData.isStatus = cate.isStatus
                resultData.msg = cate.msg
                lotteryBean.cate = cate.info
            }

            // The status fields start as cate's. If resultData.success() then reports false, they
            // are replaced by freeTime's, so a failing cate with a succeeding freeTime yields
            // freeTime's code, status and msg. freeTime.info is stored either way.
            freeTime?.let {
                if (!resultData.success()) {
                    resultData.code = freeTime.code
                    resultData.isStatus = freeTime.isStatus
                    resultData.msg = freeTime.msg
                }
                lotteryBean.freeTime = freeTime.info
            }
            return resultData
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
     * service.
     */
    private val prizeApi by lazy(PrizeApiProvider)

    fun fetchPrizeDraw(): Observable<PrizeBean> {
        return ResultTransformer.transform(prizeApi.drawLottery(ReqLuckyDraw()))
    }

    fun fetchPrizeList(): Observable<List<PrizeBean>> {
        return ResultTransformer.transform(prizeApi.prizes)
    }

    fun fetchWinningList(): Observable<List<WinningInfo>> {
        return ResultTransformer.transform(prizeApi.rolledWinnings)
    }

    /**
     * zip waits for one emission from each of userCate and freeTime and then combines them. An
     * error from either call ends the zipped stream.
     */
    fun fetchUserLottery(): Observable<UserLottery> {
        return ResultTransformer.transform(
            Observable.zip(prizeApi.userCate, prizeApi.freeTime, PrizeLotteryCombiner)
        )
    }

    /**
     * 用户获奖记录
     */
    fun fetchWinningListPage(page: Int, pageSize: Int): Observable<ResultList<WinningInfo>> {
        return ResultTransformer.transform(prizeApi.listMyWinnings(page, pageSize))
    }

    /**
     * 领取奖品
     */
    fun receivePrize(prizeId: Int, receiver: String, phone: String, address: String): Observable<String> {
        return ResultTransformer.transform(prizeApi.receivePrize(ReqReceivePrize(prizeId, receiver, phone, address)))
    }

    /**
     * 奖品详情
     */
    fun fetchWinningDetail(id: Int): Observable<WinningInfo> {
        return ResultTransformer.transform(prizeApi.getWinningInfoDetail(id))
    }

}
