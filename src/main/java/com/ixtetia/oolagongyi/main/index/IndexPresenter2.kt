/*
 * Drives the index screen: each load method subscribes to one repository or service call and
 * passes the result to the view, checking isViewAlive (or isViewAttached in loadRanks) before each
 * view call. Four sections (factory project, banner map, three-banner list and topics) keep an
 * in-memory copy and a last-write time. On success the copy is replaced and, if 30 minutes have
 * passed since the last write, saved to disk through saveCache. On error with no in-memory copy,
 * the disk copy is read back through RxUtils.requestData, and the holder's clear callback reports
 * the original error. Banner images are turned into ImageBean values so the view can size them,
 * and loadImages writes all five cached fields to disk at once.
 */
package com.ixtetia.oolagongyi.main.index

import android.graphics.BitmapFactory

import com.bumptech.glide.request.target.Target
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.glideconfig.GlideRequestBuilder
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.api.DonationRepository
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

import java.io.Serializable
import java.util.concurrent.ExecutionException

import kotlin.math.ceil

/**
 * Each load method runs independently and may be called in any order; the only state they share is
 * the cached fields and timestamps below, which loadImages also reads.
 */
@Deprecated("MainIndexPresenter2")
class IndexPresenter2 : MainIndexContract.MainIndexPresenter() {

    /**
     * Written to disk under starListCacheKey by loadImages.
     */
    private var rankList: ArrayList<Rank>? = null
    private var lastRankTime = 0L

    /**
     * Holds the last topic page from loadDonations or, after a failed request, the list read from
     * disk; groupTopics splits it for display.
     */
    private var topicList: ArrayList<Topic>? = null

    /**
     * Time of the last disk write of topicList; starting at 0 makes the first success always
     * write, since now minus 0 exceeds cacheExpireMillis.
     */
    private var lastTopicTime = 0L

    /**
     * Banners keyed by type as a string; loadBannerData reads the entry under "6" for the top
     * banners.
     */
    private var bannerMap: Map<String, List<Banner>>? = null
    private var lastBannerMapTime = 0L

    /**
     * Result of getBannersByType(3, "16") from loadStarList2, or the disk copy after a failed
     * request.
     */
    private var threeBannerList: List<Banner>? = null

    private var lastThreeBannerTime = 0L

    /**
     * Result of getIndexFactoryProject(2) from loadProjects, or the disk copy after a failed
     * request.
     */
    private var factoryProject: IndexFactoryProject? = null
    private var lastFactoryTime = 0L

    /**
     * 30 * 60 * 1000 = 1,800,000 ms; a section is written to disk at most once per this interval
     * per presenter instance.
     */
    private val cacheExpireMillis = 30 * 60 * 1000L

    /**
     * Topics are shown in groups of this size; with 6 topics groupTopics returns 2 groups of 3.
     */
    private val pageSize = 3

    /**
     * Each key is used both to write and to read the same ObjectFileUtils file, so changing a key
     * stops earlier saved data from being found.
     */
    private val starListCacheKey = "CacheIndexStarList"
    private val topicListCacheKey = "CacheIndexTopicList"
    private val bannerMapCacheKey = "CacheBannerMap"
    private val threeBannerCacheKey = "CacheThreeBannerList"
    private val factoryProjectCacheKey = "CacheIndexFactoryProject"

    /**
     * Created on first use through getBannerService; the other methods create a fresh IndexService
     * on each call instead.
     */
    private val bannerServiceLazy = lazy { IndexService() }

    /**
     * No model object is owned, so there is nothing extra to destroy with the presenter.
     */
    override fun getModel(): Destroyable? {
        return null
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * Requests the privacy text and shows it as a message; on error showMessage(null) is called,
     * so the view is told in both cases.
     */
    override fun loadTopics() {
        if (!isViewAlive()) {
            return
        }
        getBannerService().privacy.subscribe(object : ResultSubscriber<String>(view.subscriber) {
            override fun onSuccess(data: String?) {
                if (isViewAlive()) {
                    view?.showMessage(data)
                }
            }

            override fun onError(code: Int, msg: String?) {
                if (isViewAlive()) {
                    view?.showMessage(null)
                }
            }
        })
    }

    /**
     * Shows popup coupons only when the list has items; a null or empty list and any error leave
     * the view untouched.
     */
    override fun loadCoupons() {
        if (!isViewAlive()) {
            return
        }
        CouponRepository().loadIndexPopupList().subscribe(object : ResultSubscriber<List<Coupon>>(view.subscriber) {
            override fun onSuccess(data: List<Coupon>?) {
                if (isViewAlive()) {
                    if (data.isNullOrEmpty()) {
                        return
                    }
                    view?.showCoupons(data)
                }
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
    }

    override fun loadProjects() {
        if (!isViewAlive()) {
            return
        }
        // Only the first success, or one at least cacheExpireMillis after the last write, triggers
        // a disk save.
        ProjectService().getIndexFactoryProject(2)
                .subscribe(object : ResultSubscriber<IndexFactoryProject>(view?.subscriber) {
                    override fun onSuccess(data: IndexFactoryProject?) {
                        if (!isViewAlive()) {
                            return
                        }
                        factoryProject = data
                        view?.showFactoryProject(factoryProject)

                        val now = System.currentTimeMillis()
                        // Example: a save at time t, success again at t+10 min is skipped, and
                        // success at t+31 min saves and moves lastFactoryTime to t+31 min.
                        val needCache = now - lastFactoryTime >= cacheExpireMillis
                        if (needCache) {
                            lastFactoryTime = now
                            factoryProject?.run { saveCache(needCache, this, factoryProjectCacheKey) }
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }
                        // Falls back to disk only when nothing is in memory; if data is already
                        // shown, it is kept and only the error is reported.
                        if (factoryProject == null) {
                            RxUtils.requestData(object : ValueHolder<IndexFactoryProject?>() {
                                override fun getValue(): IndexFactoryProject? {
                                    factoryProject = ObjectFileUtils.readObject(factoryProjectCacheKey)
                                            as IndexFactoryProject
                                    return factoryProject
                                }

                                override fun setValue(v: IndexFactoryProject?) {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    // factoryProject was assigned in getValue, so it is the same
                                    // object as v.
                                    view?.showFactoryProject(factoryProject)
                                }

                                // Reports the network error code and message captured from the
                                // enclosing onError.
                                override fun clear() {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showFactoryProjectError(code, msg)
                                }
                            }, view?.subscriber)
                        } else {
                            view?.showFactoryProjectError(code, msg)
                        }
                    }
                })
    }

    /**
     * Saves every cached field under its key in one action with no subscriber, so nothing is told
     * when it finishes; fields still null are passed as null.
     */
    override fun loadImages() {
        RxUtils.runAction(object : ActionCallback {
            override fun execute() {
                ObjectFileUtils.saveObject(rankList, starListCacheKey)
                ObjectFileUtils.saveObject(topicList, topicListCacheKey)
                // The map and list fields are declared with Kotlin interface types, so they are
                // cast to Serializable for saveObject.
                ObjectFileUtils.saveObject(bannerMap as Serializable?, bannerMapCacheKey)
                ObjectFileUtils.saveObject(threeBannerList as Serializable?, threeBannerCacheKey)
                ObjectFileUtils.saveObject(factoryProject, factoryProjectCacheKey)
            }
        }, null)
    }

    private fun getBannerService() = bannerServiceLazy.value

    override fun isViewAlive(): Boolean {
        // A view must pass the base check and also report itself active; any null view fails this
        // check.
        return super.isViewAlive() && view?.isActive() == true
    }

    /**
     * Requests banners for type "6"; the first banner's image is prepared through loadBannerImage,
     * and showTopBanners runs even when the list is null or empty.
     */
    override fun loadBannerData() {
        if (!isViewAlive()) {
            return
        }
        IndexService().getBannerMap(null, 6.toString())
                .subscribe(object : ResultSubscriber<Map<String, List<Banner>>?>(view?.subscriber) {
                    override fun onSuccess(data: Map<String, List<Banner>>?) {
                        if (!isViewAlive()) {
                            return
                        }
                        bannerMap = data
                        // The key matches the type string passed to getBannerMap.
                        val indexBannerList = data?.get(6.toString())
                        if (!indexBannerList.isNullOrEmpty()) {
                            loadBannerImage(indexBannerList[0])
                        }
                        view?.showTopBanners(indexBannerList)

                        val now = System.currentTimeMillis()
                        val needCache = now - lastBannerMapTime >= cacheExpireMillis
                        if (needCache) {
                            lastBannerMapTime = now
                            // Passes this map to saveCache only when it is not null, because run
                            // is called through ?.
                            bannerMap?.run { saveCache(needCache, this, bannerMapCacheKey) }
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        // Same fallback as loadProjects: disk is read only when no banner map is
                        // in memory, and a failed read ends in showChannelError.
                        if (bannerMap == null) {
                            RxUtils.requestData(object : ValueHolder<Map<String, List<Banner>>?>() {
                                override fun getValue(): Map<String, List<Banner>>? {
                                    bannerMap = ObjectFileUtils.readObject(bannerMapCacheKey)
                                            as Map<String, List<Banner>>
                                    return bannerMap
                                }

                                override fun setValue(v: Map<String, List<Banner>>?) {
                                    if (!isViewAlive() || v == null) {
                                        return
                                    }
                                    val bannerList = v[6.toString()]
                                    if (!bannerList.isNullOrEmpty()) {
                                        // The offline path measures the first banner at full
                                        // screen width instead of calling loadBannerImage.
                                        measureBannerImage(0, bannerList[0],
                                            ScreenUtils.getScreenWidth())
                                    }
                                    view?.showTopBanners(bannerList)
                                }

                                override fun clear() {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showChannelError(code, msg)
                                }
                            }, view?.subscriber)
                        } else {
                            view?.showChannelError(code, msg)
                        }
                    }
                })
    }

    /**
     * 测量图片尺寸
     */
    private fun measureBannerImage(index: Int, banner: Banner?, width: Int) {
        // Gets the image file for the banner's URL through Glide at original size, reads only its
        // bounds, and scales the height so the width matches the given width; the ImageBean
        // carries the index, width and scaled height.
        RxUtils.requestData(object : ValueHolder<ImageBean?>() {
            override fun getValue(): ImageBean? {
                if (banner == null) {
                    return null
                }
                val url = ImageUrlUtils.toScreenWidthMinus30(banner.pic)
                val future = GlideRequestBuilder.with(AppHolder.getApplication())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                try {
                    val path = future.get().path
                    val options = BitmapFactory.Options()
                    // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
                    // loading pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    // Keeps the aspect ratio; example: width 1080 and an image of 750x300 give
                    // 1080 * 300 / 750 = 432.
                    val height = (width * 1F * options.outHeight / options.outWidth * 1F).toInt()
                    return ImageBean(index, width, height)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    return null
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return null
                }
            }

            override fun setValue(v: ImageBean?) {
                if (!isViewAlive()) {
                    return
                }
                view?.showImage(v)
            }

            override fun clear() {
            }
        }, view?.subscriber)
    }

    override fun loadRanks() {
        // Loads page 1 of 30 disclosure entries and keeps only those with status 1; this method
        // checks isViewAttached rather than isViewAlive.
        DonationRepository().loadDisclosureList(1, 30).subscribe(object : ResultSubscriber<ResultList<Donation>>(view?.subscriber) {
            override fun onSuccess(data: ResultList<Donation>) {
                if (!isViewAttached()) {
                    return
                }
                val uncheckedStatus: List<Donation> = data.list.filter { it.status == 1 }
                // When no entry has status 1, the view is told through showStarError with code 0
                // instead of receiving an empty list.
                if (uncheckedStatus.isEmpty()) {
                    view?.showStarError(0, "")
                } else {
                    view?.showDonations(uncheckedStatus)
                }
            }

            override fun onError(code: Int, msg: String) {
                if (!isViewAttached()) {
                    return
                }
                view?.showStarError(code, msg)
            }
        })
    }


    /**
     * Builds an ImageBean at index 0 for the banner's picture at the default width and passes it
     * to showImage; a null banner does nothing.
     */
    private fun loadBannerImage(banner: Banner?) {
        if(banner == null){
            return
        }
        RxUtils.requestData(object : ValueHolder<ImageBean?>() {
            override fun getValue(): ImageBean? {
                return BannerRouter.createImageBean(0, banner.pic, ResourceUtils.getDefaultWidth())
            }

            override fun setValue(v: ImageBean?) {
                if (!isViewAlive()) {
                    return
                }
                view?.showImage(v)
            }

            override fun clear() {
            }
        }, view?.subscriber)
    }

    override fun loadDonations() {
        // Requests page 1 with 6 topics, which groupTopics splits into two groups of three.
        CommunityRepository().getTopicList(1, 6, null)
                .subscribe(object : ResultSubscriber<ResultList<Topic>?>(view?.subscriber) {
                    override fun onSuccess(data: ResultList<Topic>?) {
                        if (!isViewAlive() || data == null) {
                            return
                        }
                        // When the list is null, topicList keeps its previous value, so the
                        // earlier topics are regrouped and shown again.
                        if (data.list != null) {
                            topicList = data.list as ArrayList<Topic>
                        }
                        // Grouping runs through requestData and the groups are shown in setValue,
                        // while the cache save below starts right away without waiting for it.
                        RxUtils.requestData(object : ValueHolder<List<List<Topic>>?>() {
                            override fun getValue(): List<List<Topic>>? {
                                return groupTopics(topicList)
                            }

                            override fun setValue(v: List<List<Topic>>?) {
                                if (!isViewAlive()) {
                                    return
                                }
                                view?.showTopics(v)
                            }

                            override fun clear() {
                            }
                        }, view?.subscriber)
                        val now = System.currentTimeMillis()
                        val needCache = now - lastTopicTime >= cacheExpireMillis
                        if (needCache) {
                            lastTopicTime = now
                            topicList?.run { saveCache(needCache, this, topicListCacheKey) }
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }
                        // Disk fallback happens only when no topics are in memory; the saved list
                        // is regrouped just as on success.
                        if (topicList == null) {
                            RxUtils.requestData(object : ValueHolder<List<List<Topic>>?>() {
                                override fun clear() {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showProjectError(code, msg)
                                }

                                override fun getValue(): List<List<Topic>>? {
                                    topicList = ObjectFileUtils.readObject(topicListCacheKey)
                                            as ArrayList<Topic>?
                                    return groupTopics(topicList)
                                }

                                override fun setValue(v: List<List<Topic>>?) {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showTopics(v)
                                }
                            }, view?.subscriber)
                        } else {
                            view?.showProjectError(code, msg)
                        }
                    }
                })

    }

    /**
     * Loads the hot activity for the category; errors are reported through showBannerError.
     */
    override fun loadCategory(categoryId: Int) {
        if (!isViewAlive()) {
            return
        }
        SchoolActivityService().queryHotActivity(categoryId).subscribe(object : ResultSubscriber<HotActivityBean>(view?.subscriber) {
            override fun onSuccess(data: HotActivityBean?) {
                if(isViewAlive()) {
                    view?.showHotActivity(data)
                }
            }

            override fun onError(code: Int, msg: String) {
                if(isViewAlive()) {
                    view?.showBannerError(code, msg)
                }
            }
        })


    }

    /**
     * Loads star results for the given id; errors are reported through showCouponError.
     */
    override fun loadChannel(categeryId: Int) {
        if (!isViewAlive()) {
            return
        }
        StarRepository().getStarResult(categeryId)
                .subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view?.subscriber) {
                    override fun onSuccess(data: StarListDetail.ResultEntity?) {
                        if (isViewAlive()) {
                            view?.showStar(data)
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive()) {
                            view?.showCouponError(code, msg)
                        }
                    }
                })

    }

    /**
     * Requests banners with arguments 3 and "16", caches them with the same 30-minute write rule
     * and falls back to disk like the other cached sections.
     */
    override fun loadStarList2() {
        if (!isViewAlive()) {
            return
        }
        IndexService().getBannersByType(3, 16.toString())
                .subscribe(object : ResultSubscriber<List<Banner>?>(view?.subscriber) {
                    override fun onSuccess(data: List<Banner>?) {
                        if (!isViewAlive()) {
                            return
                        }
                        threeBannerList = data
                        view?.showBanners(threeBannerList)

                        val now = System.currentTimeMillis()
                        val needCache = now - lastThreeBannerTime >= cacheExpireMillis
                        if (needCache) {
                            lastThreeBannerTime = now
                            threeBannerList?.run { saveCache(needCache, this, threeBannerCacheKey) }
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        if (threeBannerList == null) {
                            RxUtils.requestData(object :
                                ValueHolder<List<Banner>?>() {

                                override fun getValue(): List<Banner>? {
                                    threeBannerList = ObjectFileUtils.readObject(threeBannerCacheKey)
                                            as List<Banner>
                                    return threeBannerList
                                }

                                override fun setValue(v: List<Banner>?) {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showBanners(v)
                                }

                                override fun clear() {
                                    if (!isViewAlive()) {
                                        return
                                    }
                                    view?.showHotError(code, msg)
                                }
                            }, view?.subscriber)
                        } else {
                            view?.showHotError(code, msg)
                        }
                    }
                })
    }

    //缓存
    private class CacheSaveTask(private val data: Any, private val key: String) : ActionCallback {

        /**
         * The cast requires data to be Serializable; the presenter passes its cached lists, map or
         * factory project.
         */
        override fun execute() {
            ObjectFileUtils.saveObject(data as Serializable, key)
        }

    }

    // 按 pageSize 分组
    private fun groupTopics(list: List<Topic>?): List<List<Topic>> {
        // Example: 7 topics with pageSize 3 give ceil(7 / 3) = 3 groups covering indexes [0,3),
        // [3,6) and [6,7); a null or empty list gives an empty result.
        val result: ArrayList<List<Topic>> = ArrayList()
        if (list != null) {
            val size = list.size
            val group: Int = ceil(size * 1.0 / pageSize).toInt()
            (0 until group).forEach { index ->
                var endCount = (index + 1) * pageSize;
                // Clamps the last group so subList never runs past the end of the list.
                if (endCount > size) endCount = size;
                // subList returns a view backed by the source list, so the groups share storage
                // with topicList.
                result.add(list.subList(index * pageSize, endCount));
            }
        }
        return result
    }

    private fun saveCache(needCache: Boolean, obj: Any, key: String) {
        // Callers test needCache before calling, so this early return only applies if false is
        // passed.
        if (!needCache) {
            return
        }
        val task = CacheSaveTask(obj, key)
        // Runs the disk write as an action tied to the view's subscriber, so the write does not
        // block the caller.
        RxUtils.runAction(task, view?.subscriber)
    }
}
