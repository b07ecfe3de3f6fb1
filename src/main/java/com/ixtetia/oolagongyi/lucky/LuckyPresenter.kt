/*
 * Drives the lucky-draw screen: each load method fires one request from a repository and forwards
 * the result or the failure to the attached view through `reference`. The four repositories are
 * created lazily, once per presenter, through their provider objects on first use. Every method
 * returns early when no view is attached, and each callback checks again because a response can
 * arrive after the view is gone. Besides the repositories, the only state kept is the rule text,
 * which loadPrizes stores before it shows the rule dialog, so getRuleText returns null until that
 * request succeeds.
 */
package com.ixtetia.oolagongyi.lucky

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.PrizeRepository
import com.ixtetia.oolagongyi.api.TaskRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLottery
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class LuckyPresenter
    : LuckyDrawContract.Presenter() {

    // Kotlin's lazy with a plain initializer is synchronized, so only one GiftApi is built even if
    // two threads read it first at the same time.
    private val giftApi: Lazy<GiftApi> = lazy(GiftApiProvider)

    // Factory passed to lazy; it runs only on the first read of giftApi.value.
    private object GiftApiProvider : () -> GiftApi {
        override fun invoke(): GiftApi {
            return GiftApi()
        }
    }

    private val prizeApi: Lazy<PrizeRepository> = lazy(PrizeApiProvider)

    private object PrizeApiProvider : () -> PrizeRepository {
        override fun invoke(): PrizeRepository {
            return PrizeRepository()
        }
    }

    private val configApi: Lazy<TaskRepository> = lazy(ConfigApiProvider)

    private object ConfigApiProvider : () -> TaskRepository {
        override fun invoke(): TaskRepository {
            return TaskRepository()
        }
    }

    private val userApi: Lazy<UserRepository> = lazy(UserApiProvider)

    private object UserApiProvider : () -> UserRepository {
        override fun invoke(): UserRepository {
            return UserRepository()
        }
    }

    private var ruleText: String? = null

    fun setRuleText(ruleText: String?) {
        this.ruleText = ruleText
    }

    // Loads one page of love gifts sorted sticky first, then by recommend_position, then by newest
    // id; page 1 replaces the view's list and any other page appends to it.
    override fun loadGifts(page: Int, pageSize: Int) {
        if (!hasReference()) {
            return
        }
        getGiftApi()
                .searchLoveGifts("sticky desc,recommend_position,id desc",
                        page, pageSize, null, null)
                .subscribe(object : ResultSubscriber<ResultList<LoveGift>>(reference?.subscriber) {

                    override fun onSuccess(data: ResultList<LoveGift>?) {
                        // A null body is dropped without any view call, so the view keeps its
                        // current state and gets no error either.
                        if (!hasReference() || data == null) {
                            return
                        }
                        if (page == 1) {
                            reference?.showGifts(data.pages, data.list)
                        } else {
                            reference?.appendGifts(data.pages, data.list)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        // Failures are also split by page: the first page reports through
                        // onGiftsError, and later pages report through onWinningError.
                        if (page == 1) {
                            reference?.onGiftsError(code, message)
                        } else {
                            reference?.onWinningError(code, message)
                        }
                    }

                })
    }

    private fun getGiftApi(): GiftApi {
        return giftApi.value
    }

    private fun getPrizeApi(): PrizeRepository {
        return prizeApi.value
    }

    private fun getConfigApi(): TaskRepository {
        return configApi.value
    }

    private fun getUserApi(): UserRepository {
        return userApi.value
    }

    // Fetches the prize draw result and hands it to showPrize, which can receive null when the
    // body is empty; failures go to onPrizeListError.
    override fun loadWinning() {
        if (!hasReference()) {
            return
        }
        getPrizeApi()
                .fetchPrizeDraw()
                .subscribe(object : ResultSubscriber<PrizeBean>(reference?.subscriber) {
                    override fun onSuccess(data: PrizeBean?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.showPrize(data)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.onPrizeListError(code, message)
                    }
                })
    }

    // Requests task rule 2, wraps the returned HTML with WebUtils.wrapHtmlWithImageStyle and shows
    // it in the rule dialog.
    override fun loadPrizes() {
        if (!hasReference()) {
            return
        }
        getConfigApi()
                .fetchTaskRule(2)
                .subscribe(object : ResultSubscriber<String>(reference?.subscriber) {

                    override fun onSuccess(data: String?) {
                        if (!hasReference()) {
                            return
                        }
                        // The wrapped text is stored first, so getRuleText returns the same value
                        // the dialog shows and later callers can reuse it without another request.
                        setRuleText(WebUtils.wrapHtmlWithImageStyle(data))
                        reference?.showRuleDialog(getRuleText())
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.onPrizeError(code, message)
                    }
                })
    }

    // Fetches the winning list; on failure it still calls showWinningInfo, with null, so the view
    // handles an empty body and an error through the same path.
    override fun loadLottery() {
        if (!hasReference()) {
            return
        }
        getPrizeApi()
                .fetchWinningList()
                .subscribe(object : ResultSubscriber<List<WinningInfo>>(reference?.subscriber) {
                    override fun onSuccess(data: List<WinningInfo>?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.showWinningInfo(data)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.showWinningInfo(null)
                    }
                })
    }

    // Fetches the prize list for showPrizeList; errors go to onNetworkError.
    override fun loadUser() {
        if (!hasReference()) {
            return
        }
        getPrizeApi()
                .fetchPrizeList()
                .subscribe(object : ResultSubscriber<List<PrizeBean>>(reference?.subscriber) {
                    override fun onSuccess(data: List<PrizeBean>?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.showPrizeList(data)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.onNetworkError(code, message)
                    }
                })
    }

    // Fetches the user's info to update the layout with the credit value; the second argument is
    // always true.
    override fun loadPrizeList() {
        if (!hasReference()) {
            return
        }
        getUserApi()
                .userInfo
                .subscribe(object : ResultSubscriber<UserInfo>(reference?.subscriber) {
                    override fun onSuccess(data: UserInfo?) {
                        if (!hasReference()) {
                            return
                        }
                        // Credit falls back to 0 when the body is null, and the failure branch
                        // also passes 0, so the view always gets a number and never an error
                        // callback.
                        reference?.updateLayoutState(data?.credit ?: 0, true)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.updateLayoutState(0, true)
                    }
                })
    }

    // Reloads the user's lottery data; as in loadLottery, a failure is reported as
    // showLottery(null, true) rather than through an error method.
    override fun refreshPresenter() {
        if (!hasReference()) {
            return
        }
        getPrizeApi()
                .fetchUserLottery()
                .subscribe(object : ResultSubscriber<UserLottery>(reference?.subscriber) {
                    override fun onSuccess(data: UserLottery?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.showLottery(data, true)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) {
                            return
                        }
                        reference?.showLottery(null, true)
                    }
                })
    }

    fun getRuleText(): String? {
        return ruleText
    }
}
