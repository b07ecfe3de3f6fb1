/*
 * Drives the index screen: each load method first checks that the view is alive, starts one
 * request through a repository or service, and passes the result or error to a matching view
 * method. The callbacks check liveness again because the answer can arrive after the view has
 * gone. The latest factory project and welfare list are kept in two CacheBean holders. When their
 * requests fail, the held object is shown, or, if none is held yet, it is read back from the
 * holder's cache file. loadDonations writes both holders to those files. Rewards are filtered and
 * cut down to three random entries, and a failed channel lookup retries once with a default code.
 */
package com.ixtetia.oolagongyi.main.index

import com.ixtetia.oolagongyi.api.ChannelRepository
import com.ixtetia.oolagongyi.api.DonationRepository
import com.ixtetia.oolagongyi.api.IndexApi
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.main.index.cache.CacheBean
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.links.BannerRouter

import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet
import java.util.Random

class IndexPresenter : RecycleProductContract.RecycleProductPresenter() {

    /**
     * Services are created lazily, so a service is built only when a load method first uses it.
     */
    private val channelService by lazy { ChannelRepository() }
    /**
     * Fallback channel code for loadRecycleProducts, which also compares against it to stop
     * retrying once the default itself has failed.
     */
    private val defaultChannelCode = "1000"
    private val bannerService by lazy { IndexService() }
    private val recycleService by lazy { RecycleService() }
    private val donationService by lazy { DonationRepository() }
    /**
     * Holds the welfare list most recently shown by loadRewards and is the first fallback when
     * that request fails; the file copy is read only while cacheObject is still null.
     */
    private val welfareProgressCache by lazy {
        CacheBean(null, "CacheIndexProjectProgress", 0L)
    }

    /**
     * Both getters return CACHE_DURATION, 30 × 60 × 1000 = 1,800,000 ms, the same span passed to
     * each saveIfExpired call below.
     */
    companion object {
        private val CACHE_DURATION = 30 * 60 * 1000L  //缓存时间是30分钟
        @JvmStatic
        fun reset() {

        }

        fun getExpireMillis() = CACHE_DURATION
        @JvmStatic
        fun getCacheDuration() = CACHE_DURATION
    }


    private val welfareService by lazy { IndexApi() }
    /**
     * Holds the IndexFactoryProject most recently shown by loadImages, used the same way as
     * welfareProgressCache.
     */
    private val projectProgressCache by lazy {
        CacheBean(null, "CacheIndexWelfareProject", 0L)
    }

    /**
     * A null view counts as not alive, because the elvis operator turns a missing view into false.
     */
    override fun isViewAlive(): Boolean {
        return super.isViewAlive() && (view?.isActive() ?: false)
    }


    override fun loadBanners() {
        if (!isViewAlive()) {
            return
        }
        // Asks for banner type 6 and later looks up the same key "6" in the returned map, so a map
        // without that key ends in showBanners(null).
        bannerService.getBannerMap(null, 6.toString()).subscribe(object :
                ResultSubscriber<Map<String, List<Banner>>?>(view?.subscriber) {
            override fun onSuccess(results: Map<String, List<Banner>>?) {
                if (!isViewAlive()) {
                    return
                }
                var listBanners: List<Banner>? = null
                if (null != results) {
                    listBanners = results[6.toString()]
                }
                // Only the first banner's picture becomes the head image, sized to the full screen
                // width; showBanners still receives the list when it is null or empty.
                if (null != listBanners && listBanners.isNotEmpty()) {
                    showBanner(listBanners[0], ResourceUtils.getScreenWidth(), false)
                }
                view?.showBanners(listBanners)
            }

            override fun onError(code: Int, msg: String) {
                if (!isViewAlive()) {
                    return
                }
                view?.showBannerError(code, msg)
            }
        })
    }

    override fun loadChannelDetail() {
        if (!isViewAlive()) {
            return
        }
        // Type 19 banners feed the top area; a null or empty answer and any error leave the view
        // untouched.
        bannerService.getBannersByType(null, 19.toString())
                .subscribe(object : ResultSubscriber<List<Banner>?>(view?.subscriber) {
                    override fun onSuccess(t: List<Banner>?) {
                        if (!isViewAlive()
                                || null == t
                                || t.isEmpty()) {
                            return
                        }
                        // Width is scaled by 280/375 of the screen: on a 1080-pixel screen, 1080 ×
                        // 280 / 375 = 806.4, truncated to 806. Passing true sends the image to
                        // showFooterImage.
                        showBanner(t[0], (ScreenUtils.getScreenWidth() * 280F / 375F).toInt(), true)
                        view?.showTopBanners(t)
                    }

                    override fun onError(code: Int, msg: String) {

                    }
                })
    }

    override fun loadImages() {
        if (!isViewAlive()) {
            return
        }

        // A successful result is shown first, then stored in projectProgressCache and handed to
        // saveIfExpired with the 30-minute span.
        ProjectService().getIndexFactoryProject(2)
                .subscribe(object : ResultSubscriber<IndexFactoryProject?>(view?.subscriber) {
                    override fun onSuccess(t: IndexFactoryProject?) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.showFactoryProject(t)
                        projectProgressCache.apply {
                            cacheObject = t
                        }.saveIfExpired(CACHE_DURATION, view?.subscriber)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }

                        // With nothing in memory, getValue loads the object from the cache file
                        // into the holder and casts it, yielding null if the file holds another
                        // type. setValue shows that result, and clear reports the original code
                        // and message through showCategoryError. When the holder is already
                        // filled, the held project is shown without reading the file.
                        if (null == projectProgressCache.cacheObject) {
                            val action: ValueHolder<IndexFactoryProject> = object : ValueHolder<IndexFactoryProject> {
                                override fun getValue(): IndexFactoryProject? {
                                    projectProgressCache.apply {
                                        cacheObject = ObjectFileUtils.readObject(cacheFileName)
                                    }
                                    return projectProgressCache.cacheObject as? IndexFactoryProject
                                }

                                override fun setValue(indexProject: IndexFactoryProject?) {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showFactoryProject(indexProject)
                                }

                                override fun clear() {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showCategoryError(code, msg)
                                }
                            }
                            RxUtils.requestData(action, view?.subscriber)
                        } else {
                            view?.showFactoryProject(projectProgressCache.cacheObject as? IndexFactoryProject)
                        }

                    }

                })
    }


    override fun loadRecyclePeople() {
        // Local helper: an empty filtered list is reported as a donation error with code 0 and an
        // empty message instead of being shown.
        fun resultData(excellent: ArrayList<Donation>) {
            if (excellent.isEmpty()) {
                view?.showDonationError(0, "")
            } else {
                view?.showDonations(excellent)
            }
        }


        if (!isViewAlive()) {
            return
        }
        // Only this single request with 1 and 30 is made; no further pages are fetched.
        val disclosureList = donationService.loadDisclosureList(1, 30)
        disclosureList.subscribe(object : ResultSubscriber<ResultList<Donation>>(view?.subscriber) {

            override fun onSuccess(resultList: ResultList<Donation>) {
                if (isViewAlive()) {
                    val result = resultList.list

                    val excellent = ArrayList<Donation>()

                    // Keeps only entries whose status is 1, so 30 results with none at status 1
                    // end in showDonationError(0, "").
                    result.forEach {
                        if (it.status == 1) {
                            excellent.add(it)
                        }
                    }

                    resultData(excellent)
                }

            }

            override fun onError(code: Int, msg: String) {
                if (isViewAlive()) {
                    view?.showDonationError(code, msg)
                }
            }
        })

    }

    override fun loadRewards() {
        if (!isViewAlive()) {
            return
        }
        //欧啦福利
        welfareService.fetchWelfare(1, 3)
                .subscribe(object : ResultSubscriber<ResultList<OlaWelfareBean>?>(view?.subscriber) {
                    override fun onSuccess(welfare: ResultList<OlaWelfareBean>?) {
                        // A null ResultList ends the callback with no view call at all, while a
                        // null or empty list inside it is shown as showWelfare(null); only a
                        // non-empty list replaces the held cache.
                        if (!isViewAlive() || null == welfare) {
                            return
                        }
                        val welfareList = welfare.list
                        if (welfareList == null || welfareList.isEmpty()) {
                            view?.showWelfare(null)
                        } else {
                            view?.showWelfare(welfare.list)
                            welfareProgressCache.apply {
                                cacheObject = welfare.list
                            }.saveIfExpired(CACHE_DURATION, view?.subscriber)

                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }
                        // Same fallback as loadImages: the held list when present, else a read
                        // from the cache file; here clear shows showWelfare(null) rather than an
                        // error.
                        if (null == welfareProgressCache.cacheObject) {
                            val action: ValueHolder<List<OlaWelfareBean>> = object : ValueHolder<List<OlaWelfareBean>> {
                                override fun getValue(): List<OlaWelfareBean>? {
                                    welfareProgressCache.apply {
                                        cacheObject = ObjectFileUtils.readObject(cacheFileName)
                                    }
                                    return welfareProgressCache.cacheObject as? List<OlaWelfareBean>
                                }

                                override fun setValue(t: List<OlaWelfareBean>?) {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showWelfare(t)
                                }

                                override fun clear() {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showWelfare(null)
                                }
                            }
                            RxUtils.requestData(action, view?.subscriber)
                        } else {
                            view?.showWelfare(welfareProgressCache.cacheObject as List<OlaWelfareBean>)
                        }
                    }

                })
    }

    override fun loadProjects() {
        if (!isViewAlive()) {
            return
        }
        // A non-empty list goes to showRecyclePeople; null or empty is routed through this
        // subscriber's own onError with code 0, so it ends in showRewardError. Neither callback
        // checks isViewAlive again.
        recycleService.queryBroadcastPeople().subscribe(object : ResultSubscriber<List<RecyclePeople>?>(view?.subscriber) {
            override fun onSuccess(t: List<RecyclePeople>?) {
                if (null != t && t.isNotEmpty()) {
                    view?.showRecyclePeople(t)
                } else {
                    onError(0, "")
                }
            }

            override fun onError(code: Int, msg: String?) {
                view?.showRewardError(code, msg)
            }
        })
    }

    override fun loadWelfare() {
        if (!isViewAlive()) {
            return
        }
        // The value 73 is also the channel given to prepareRewards and the category id singled out
        // in loadRecycleCategories. If result.list is not an ArrayList, the as? cast yields null,
        // which pickRandomRewards returns unchanged, so showRewards receives null.
        recycleService.queryRewardsPaged(73, 1, 10)
            .subscribe(object : ResultSubscriber<ResultList<RecycleReward>?>(view?.subscriber) {
                override fun onSuccess(result: ResultList<RecycleReward>?) {
                    if (isViewAlive()) {
                        if (null != result) {
                            prepareRewards(73, result.list as? ArrayList<RecycleReward>)
                        } else {
                            view?.showRewards(null)
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (isViewAlive()) {
                        view?.showRewards(null)
                    }
                }
            })
    }

    override fun loadDonations() {
        // Writes both holders to their cache files in one action run through RxUtils.runAction; an
        // empty holder is passed on as null because the cast is to a nullable Serializable.
        val action = object : ActionCallback {
            override fun execute() {
                ObjectFileUtils.saveObject(projectProgressCache.cacheObject as Serializable?, projectProgressCache.cacheFileName)
                ObjectFileUtils.saveObject(welfareProgressCache.cacheObject as Serializable?, welfareProgressCache.cacheFileName)
            }
        }
        RxUtils.runAction(action, view?.subscriber)
    }

    /**
     * Does nothing for a null banner. getValue builds the ImageBean from the banner's picture at
     * the given width; setValue picks the footer slot when isTop is true and the head slot
     * otherwise; clear does nothing.
     */
    private fun showBanner(banner: Banner?, width: Int, isTop: Boolean) {
        if (null != banner) {
            val action: ValueHolder<ImageBean> = object : ValueHolder<ImageBean> {
                override fun getValue(): ImageBean? {
                    return BannerRouter.createImageBean(0, banner.pic, width)
                }

                override fun setValue(t: ImageBean?) {
                    if (isViewAlive()) {
                        if (isTop) {
                            view?.showFooterImage(t)
                        } else {
                            view?.showHeadImage(t)
                        }
                    }

                }

                override fun clear() {
                }
            }
            RxUtils.requestData(action, view?.subscriber)
        }
    }


    override fun loadRecycleCategories(channelCode: String?, cat: RecycleProductCat?) {
        if (!isViewAlive()) {
            return
        }
        // Sub-categories are requested under the fixed key "18_2".
        recycleService.queryProductSubCategories(null, "18_2")
                .subscribe(object : ResultSubscriber<ArrayList<RecycleProductCat>?>(view?.subscriber) {
                    override fun onSuccess(result: ArrayList<RecycleProductCat>?) {
                        if (!isViewAlive()) {
                            return
                        }
                        if (result?.isNotEmpty() == true) {
                            var selected: RecycleProductCat? = null
                            // The category with id 73 is shown as the selected category and
                            // removed from the list, and the break right after remove keeps the
                            // loop from iterating over the changed list. If cat also has id 73,
                            // that removed entry stays the selection. Trace: ids [73, 5, 9] with
                            // cat id 9 give the list [5, 9] with 9 selected, while cat id 73 gives
                            // [5, 9] with the removed 73 entry selected.
                            for (c in result) {
                                if (c.id == 73) { //默认选中
                                    view?.showSelectedCategory(c)
                                    if (null != cat && cat.id == c.id) {
                                        selected = c
                                    }
                                    result.remove(c)
                                    break
                                }
                            }
                            if (null == selected && null != cat) {
                                for (c in result) {
                                    if (c.id == cat.id) {
                                        selected = c
                                        break
                                    }
                                }
                            }
                            view?.showRecycleProductCategories(result, selected)
                        } else {
                            // An empty result and any error both end in showPeopleError with code
                            // 0 and an empty message, so the server's code is not passed on.
                            view?.showPeopleError(0, "")
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        view?.showPeopleError(0, "")
                    }
                })
    }

    /**
     * Returns the same list when it is null or has at most 3 entries. Otherwise it draws random
     * indices until three distinct ones are collected, shuffles them and copies those entries into
     * a new list. With 10 rewards, draws of 7, 2, 7, 4 give the set {7, 2, 4}.
     */
    private fun pickRandomRewards(rewards: List<RecycleReward>?): List<RecycleReward>? {
        if (null == rewards || rewards.size <= 3) {
            return rewards
        }

        val rand = Random()
        val set = HashSet<Int>()
        while (set.size < 3) {
            set.add(rand.nextInt(rewards.size))
        }
        val randomList = ArrayList(set)
        randomList.shuffle()
        val result = ArrayList<RecycleReward>()
        randomList.forEach {
            result.add(rewards[it])
        }
        return result
    }

    private fun prepareRewards(channel: Int, rewards: ArrayList<RecycleReward>?) {
        val action = object : ValueHolder<List<RecycleReward>> {
            override fun getValue(): List<RecycleReward>? {
                if (rewards != null) {
                    // Walks backwards so removing entry i does not shift entries not yet visited.
                    // An entry is dropped when exchange is not open or already finished, but only
                    // while more than 3 remain. With 5 rewards whose last two are closed, both are
                    // removed and the first three stay whatever their state. The list from
                    // loadWelfare is edited in place.
                    for (i in rewards.size - 1 downTo 0) {
                        val reward = rewards[i]
                        //优先显示可兑换的福利
                        if (rewards.size > 3 && (!reward.isOpenExchange || reward.isExchangeFinish)) {
                            rewards.remove(reward)
                        }
                    }
                }
                val results = pickRandomRewards(rewards)
                // initProductCatGroup runs with the channel only on the rewards that survive
                // sampling.
                results?.forEach { it.initProductCatGroup(channel) }
                return results
            }

            override fun setValue(t: List<RecycleReward>?) {
                if (isViewAlive()) {
                    view?.showRewards(t)
                }
            }

            override fun clear() {
            }

        }
        RxUtils.requestData(action, view?.subscriber)
    }

    override fun loadRecycleProducts(channelCode: String) {
        channelService.getChannelByCode(channelCode)
            .subscribe(object : ResultSubscriber<ChannelDetailByChannelCode?>(view?.subscriber) {
                override fun onSuccess(code: ChannelDetailByChannelCode?) {
                    if (!isViewAlive()) {
                        return
                    }
                    // A null success is reported as a channel error with code 0 and a fixed retry
                    // message.
                    if (null != code) {
                        view?.showChannelDetail(code)
                    } else {
                        view?.showChannelError(0, "数据加载失败，请稍后重试")
                    }
                }

                override fun onError(code: Int, msg: String) {
                    if (!isViewAlive()) {
                        return
                    }
                    // NETWORK_BUSY and code 429 are shown directly. Any other failure on a
                    // non-default channel retries once with defaultChannelCode. If that also
                    // fails, channelCode equals the default and the chain ends with a toast and
                    // showChannelError, so one call makes at most two requests.
                    if (code == ResponseError.NETWORK_BUSY.code) {//网络异常
                        view?.showChannelError(code, msg)
                    } else if (code == 429) { //限流
                        view?.showChannelError(code, msg)
                    } else {
                        if (defaultChannelCode == channelCode) {//防止循环多次请求
                            ToastUtils.showChannelErrorToast()
                            view?.showChannelError(code, msg)
                        } else {
                            loadRecycleProducts(defaultChannelCode)
                        }
                    }
                }

            })
    }


}
