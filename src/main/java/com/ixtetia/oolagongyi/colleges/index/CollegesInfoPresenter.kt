/*
 * Loads every part of the colleges screen and pushes the results into the held view. Each load
 * method returns at once when hasReference() is false. Otherwise it starts a request on a lazily
 * created service, subscribes with the view's subscriber, and checks hasReference() again before
 * any callback. Banner and school detail loads start a second step: each banner picture or the
 * home image is turned into an ImageBean through RxUtils.requestData and delivered on its own.
 * Failures go either to a matching error callback or, for carbon statistics, school information
 * and product categories, to the show method with null.
 */
package com.ixtetia.oolagongyi.colleges.index

import android.text.TextUtils
import com.ixtetia.oolagongyi.api.ChannelRepository
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CollegesInfoPresenter : CollegesContract.CollegesPresenterBase() {
    /**
     * 学校的活动业务
     */
    private val schoolService: SchoolActivityService by lazy {
        SchoolActivityService()
    }
    /**
     * 环保回收的Service
     */
    private val recycleService: RecycleService by lazy {
        RecycleService()
    }
    /**
     * Like the other services, it is built on first access through by lazy and then reused by
     * later calls.
     */
    private val channelService: ChannelRepository by lazy {
        ChannelRepository()
    }
    // 默认的channelCode
    private val defaultChannelCode = "1000"
    private val bannerService: IndexService by lazy {
        IndexService()
    }

    /**
     * The argument is forwarded as the third argument of getBannersPaged, with null and "30" in
     * front of it.
     */
    override fun loadBanners(code:Int?) {
        if (!hasReference()) {
            return
        }

        bannerService.getBannersPaged(null,30.toString(),code)
            .subscribe(object : ResultSubscriber<List<Banner>>(reference?.getSubscriber()) {
                override fun onSuccess(t: List<Banner>?) {
                    if (hasReference()) {
                        // One image request is started per banner before the list is shown. For
                        // example, three banners start requests for positions 0, 1 and 2, and each
                        // result reaches showBannerImage separately.
                        if (!t.isNullOrEmpty()) {
                            val size = t.size
                            for (i in 0 until size) {
                                loadBannerImage(i, t[i])
                            }
                        }
                        // showBanners is still called when the list is null or empty; only the
                        // image requests are skipped.
                        reference?.showBanners(t)

                    }
                }

                override fun onError(code: Int, message: String) {
                    if (hasReference()) {
                        reference?.onBannersError(code, message)
                    }
                }
            })
    }
    override fun loadChannelDetail(channelCode: String?) {
        if (!hasReference()) {
            return
        }
        // The channel code is passed on as given, with 0 as the second argument.
        channelService.getChannelDetailWithType(channelCode, 0)
            .subscribe(object : ResultSubscriber<ChannelDetailByChannelCode>(reference?.getSubscriber()) {
                override fun onSuccess(code: ChannelDetailByChannelCode?) {
                    if (hasReference()) {
                        // A success without a body is turned into onChannelError with code 0 and a
                        // fixed message, so the view sees it as a failure.
                        if (null == code) {
                            reference?.onChannelError(0, "数据加载失败，请稍后重试")
                        } else {
                            reference?.showChannelDetail(code)
                        }
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (hasReference()) {
                        reference?.onChannelError(code, message)
                    }
                }
            })
    }

    /**
     * 加载主页Banner图片
     */
    private fun loadBannerImage(position: Int, bean: Banner) {
        // getValue builds the ImageBean and setValue hands it to the view; both are driven by
        // RxUtils.requestData with the view's subscriber.
        RxUtils.requestData(object : ValueHolder<ImageBean> {
            override fun getValue(): ImageBean? {
                // The width is 335/375 of the screen width, truncated: a 1080 pixel wide screen
                // gives 964.8, which is passed as 964.
                return BannerRouter.createImageBean(position, bean.getPic(), (ResourceUtils.getScreenWidth() * 335f/ 375f).toInt())
            }

            override fun clear() {
            }

            override fun setValue(t: ImageBean?) {
                // setValue checks for the view again because it runs only after the request
                // finishes.
                if (hasReference()) {
                    reference?.showBannerImage(position, t)
                }
            }
        }, reference?.getSubscriber())
    }

    override fun loadSchoolDetail(schoolId: Int?){
        if (!hasReference()) {
            return
        }
        schoolService.querySchoolDetail(schoolId)
            .subscribe(object : ResultSubscriber<SchoolDetail>(reference?.getSubscriber()) {
                override fun onSuccess(t: SchoolDetail?) {
                    if (hasReference()) {
                        // This is started before showSchoolDetail. When the detail or its
                        // homeMainImg is null, loadHomeImage returns without a request.
                        loadHomeImage(t?.homeMainImg)
                        // The detail is passed on even when it is null.
                        reference?.showSchoolDetail(t)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.onSchoolDetailError(code, msg)
                    }
                }
            })
    }

    private fun loadHomeImage(url: String?) {
        // TextUtils.isEmpty is true for null and for an empty string, so neither one starts a
        // request or calls showHomeImage.
        if (TextUtils.isEmpty(url)) return
        RxUtils.requestData(object : ValueHolder<ImageBean> {
            override fun getValue(): ImageBean? {
                // Unlike banner images, the home image uses the full screen width and always
                // position 0.
                return BannerRouter.createImageBean(0, url, ResourceUtils.getScreenWidth())
            }

            override fun clear() {
            }

            override fun setValue(t: ImageBean?) {
                if (hasReference()) {
                    reference?.showHomeImage(t)
                }
            }
        }, reference?.getSubscriber())

    }
    override fun loadCarbonStatistics(schoolId: String?) {
        if (!hasReference()) {
            return
        }
        recycleService.queryCarbonStatistics(schoolId)
            .subscribe(object : ResultSubscriber<CarbonStatistics>(reference?.getSubscriber()) {
                override fun onSuccess(t: CarbonStatistics?) {
                    if (hasReference()) {
                        reference?.showCarbonStatistics(t)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        // A failure shows up as null statistics; the error code and message are
                        // not passed to the view.
                        reference?.showCarbonStatistics(null)
                    }
                }
            })
    }

    override fun loadSchoolInformation(schoolId: Int?) {
        if (!hasReference()) {
            return
        }
        // Called with the fixed arguments 1 and 3 after the school id.
        schoolService.querySchoolInformationList(schoolId, 1, 3)
            .subscribe(object :ResultSubscriber<ResultList<SchoolInformation>>(reference?.getSubscriber()){
                override fun onSuccess(t: ResultList<SchoolInformation>?) {
                    if (hasReference()) {
                        // A null result and a failed request both end in
                        // showSchoolInformation(null).
                        if (t != null) {
                            reference?.showSchoolInformation(t.getList())
                        } else {
                            reference?.showSchoolInformation(null)
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showSchoolInformation(null)
                    }
                }
            })
    }


    override fun loadProductCats(parentCode: String?, childCode: String?) {
        if (!hasReference()) {
            return
        }
        recycleService.queryProductSubCategories(parentCode, childCode)
            .subscribe(object : ResultSubscriber<ArrayList<RecycleProductCat>>(reference?.getSubscriber()) {
                override fun onSuccess(t: ArrayList<RecycleProductCat>?) {
                    if (hasReference()) {
                        // The list is passed on as is; on error the view gets null instead.
                        reference?.showProductCats(t)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showProductCats(null)
                    }
                }
            })
    }

    /**
     * Page 1 is routed to the first-page callbacks and every other page to the page callbacks, for
     * success, empty result and failure alike.
     */
    override fun loadRecycleOrders(page: Int, pageSize: Int, keyword: String?) {
        if (!hasReference()) {
            return
        }
        // The first argument is always null here; page, size and keyword are forwarded unchanged.
        recycleService.queryRecycleOrders(null, page, pageSize, keyword)
            .subscribe(object : ResultSubscriber<com.ixtetia.oolagongyi.networks.ResultList<RecycleOrderInfo>>(reference?.getSubscriber()) {
                override fun onSuccess(t: com.ixtetia.oolagongyi.networks.ResultList<RecycleOrderInfo>?) {
                    // A success with no body is reported as an error with code 0, so that page's
                    // loading state still ends.
                    if (hasReference() && t == null) {
                        if (page == 1) {
                            reference?.onFirstOrdersError(0, "数据加载失败，请稍后重试")
                        } else {
                            reference?.onOrdersPageError(0, "数据加载失败，请稍后重试")
                        }
                    } else if (hasReference() && t != null) {
                        if (page == 1) {
                            // The first page gets only t.pages; later pages also get their own
                            // number. For example, page 2 with t.pages 5 calls showOrdersPage(2,
                            // 5, list).
                            reference?.showFirstPageOrders(t.pages, t.list)
                        } else {
                            reference?.showOrdersPage(page, t.pages, t.list)
                        }
                    }
                }

                // Server failures keep their code and message and follow the same page 1 rule.
                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        if (page == 1) {
                            reference?.onFirstOrdersError(code, msg)
                        } else {
                            reference?.onOrdersPageError(code, msg)
                        }
                    }
                }
            })
    }

}
