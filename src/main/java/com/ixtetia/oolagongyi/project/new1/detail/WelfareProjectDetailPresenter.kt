/*
 * Loads a welfare project's detail screen and pushes each result to the attached view: the project
 * header and its totals, activity banners, donor dynamics, share records, the HTML body's images,
 * and order submission. Network calls come from ProjectService or ShareRecordService observables
 * and are subscribed with ResultSubscriber bound to the view's subscriber. Local work goes through
 * RxUtils.requestData with a ValueHolder whose getValue builds the data and whose setValue hands
 * it to the view. Every callback checks again that the view is attached before touching it. The
 * share record is cached in a field, and a successful submitApply chains into loadNotice.
 */
package com.ixtetia.oolagongyi.project.new1.detail

import android.text.TextUtils
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.api.ShareRecordService
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveProjectDynamicParent
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * Presenter for welfare project detail.
 */
class WelfareProjectDetailPresenter : ProjectDetailContract.ProjectDetailPresenter() {
    /**
     * A getter, so attachment is re-read on every access; a view can detach between sending a
     * request and its callback.
     */
    private val isViewAttached get() = hasReference()
    /**
     * Read through a getter each time, so it can be null after detach; that is why calls go
     * through view?.
     */
    private val view get() = reference
    /**
     * Cached result of the first successful share-record query. A null response is stored too, so
     * the next call queries again.
     */
    private var shareRecord: ShareRecordParent? = null
    override fun loadBanners(projectId: Int) {
        if (!isViewAttached) {
            return
        }
        // A projectId of 0 sends no request and is reported as a failure with code -1, but only
        // while a view is attached.
        if (projectId != 0) {
            ProjectService().getProjectDetailById(projectId)
                    .subscribe(object : ResultSubscriber<ProjectDetail>(view?.subscriber) {

                        override fun onError(code: Int, message: String?) {
                            if (isViewAttached) {
                                view?.onUpdateFailed(code, message)

                            }
                        }

                        // When t.project is null, header banners and showProjectDetail are
                        // skipped, but activity banners below still run.
                        override fun onSuccess(t: ProjectDetail) {
                            if (isViewAttached) {
                                t.project?.run {
                                    // Both totals are turned into display strings through
                                    // StringUtils.formatThousandsPlain, from their toString()
                                    // forms, before the view sees the project.
                                    this.hotString = StringUtils.formatThousandsPlain(this.countMoney.toString())
                                    this.countPersonString = StringUtils.formatThousandsPlain(this.countPerson.toString())

                                    // bannerImage is filled inside getValue and read in setValue,
                                    // so setValue depends on getValue having run first on this
                                    // holder.
                                    val bannerVal = object : ValueHolder<List<Banner>> {

                                        /** 请求头图 */
                                        private var bannerImage: ImageBean? = null
                                        /** 图文详情列表 */
                                        private var detailImageList: List<String>? = null

                                        override fun getValue(): List<Banner>? {
                                            val bannerList = ArrayList<Banner>() // 头图列表

                                            // Without a comma-separated list, the single detailPic
                                            // becomes the only banner and its image is measured as
                                            // index 0.
                                            if (TextUtils.isEmpty(this@run.detailPics)) {
                                                val banner = Banner()
                                                banner.pic = this@run.detailPic
                                                bannerList.add(banner)
                                                bannerImage = createBannerImage(0, this@run.detailPic)
                                            } else {
                                                // Split on commas, for example "a,b,c" gives three
                                                // banners. Only index 0 is measured here; 1 and 2
                                                // each start their own loadBannerImage, which
                                                // reports through showBannerSize.
                                                val detailPics = this@run.detailPics.split(",")
                                                detailImageList = detailPics

                                                detailPics?.run {
                                                    for (i in 0 until size) {
                                                        val banner = Banner()
                                                        banner.pic = get(i)
                                                        bannerList.add(banner)

                                                        // 第一个头图直接创建，其余单独加载
                                                        if (i == 0) {
                                                            bannerImage = createBannerImage(i, get(i))
                                                        } else {
                                                            loadBannerImage(i, get(i), view?.subscriber)
                                                        }
                                                    }
                                                }
                                            }
                                            return bannerList
                                        }

                                        override fun setValue(value: List<Banner>?) {
                                            // 设置头图，头图第一条
                                            if (isViewAttached) {
                                                // The list is shown starting at position 0, together
                                                // with the image measured for the first entry.
                                                view?.showBannerList(value, 0, bannerImage)
                                            }
                                        }

                                        override fun clear() {
                                        }
                                    }

                                    // The banner work is handed off before showProjectDetail, so
                                    // the detail is shown without waiting for banners.
                                    RxUtils.requestData<List<Banner>?>(bannerVal, view?.subscriber)
                                    view?.showProjectDetail(t)
                                }
                                // Runs for any successful response with an attached view, even
                                // when project is null.
                                showActivityBanners(t.activities)
                            }
                        }
                    })
        } else if (isViewAttached) {
            view?.onUpdateFailed(-1, "网络连接失败，请联系管理员")
        }
    }

    /**
     * Fetches donor dynamics, passing 20 as the second argument. Errors go to onDeleteFailed.
     */
    override fun loadDetail(projectId: Int) {
        if (!isViewAttached) {
            return
        }
        ProjectService().getDonorDynamics(projectId, 20)
                .subscribe(object : ResultSubscriber<LoveProjectDynamicParent>(view?.subscriber) {

                    override fun onError(code: Int, message: String?) {
                        if (isViewAttached) {
                            view?.onDeleteFailed(code, message)
                        }
                    }

                    override fun onSuccess(t: LoveProjectDynamicParent?) {
                        if (isViewAttached) {
                            // A null response becomes showSimilarProjects(null), not an empty
                            // list.
                            if (t != null) {
                                view?.showSimilarProjects(t.donorDynamicList)
                            } else {
                                view?.showSimilarProjects(null)
                            }
                        }
                    }
                })
    }

    override fun loadShareRecords(projectId: Int) {
        if (isViewAttached) {
            // After one successful query, later calls reuse the cached record and do not hit the
            // network.
            if (null != shareRecord) {
                view?.showShareRecord(shareRecord)
            } else {
                ShareRecordService().queryShareRecordTypeOne(projectId.toString())
                        .subscribe(object : ResultSubscriber<ShareRecordParent>(view?.subscriber) {
                            override fun onSuccess(t: ShareRecordParent?) {
                                if (isViewAttached) {
                                    shareRecord = t
                                    view?.showShareRecord(t)
                                }
                            }

                            // Failures are not cached, so the next call queries again.
                            override fun onError(code: Int, message: String) {
                                if (isViewAttached) {
                                    view?.onSaveFailed(code, message)
                                }
                            }
                        })
            }

        }
    }

    override fun loadDetailContent(html: String?) {
        // TextUtils.isEmpty is also true for null, so html!! below only runs on a non-empty
        // string.
        if (!isViewAttached || TextUtils.isEmpty(html)) {
            return
        }

        // 为网页内容添加样式
        val newHtml = WebUtils.wrapHtmlWithImageStyle(html!!)
        // 加载详情图文-仅需加载图集，不需要处理样式
        val htmlVal = object : ValueHolder<List<String>> {

            override fun getValue(): List<String>? {
                return WebUtils.extractImageUrls(newHtml)
            }

            override fun setValue(value: List<String>?) {
                if (isViewAttached) {
                    // The extracted list is passed on as an ArrayList together with the styled
                    // HTML.
                    view?.showImages(newHtml, value as ArrayList<String>?)
                }
            }

            override fun clear() {

            }
        }

        RxUtils.requestData<List<String>?>(htmlVal, view?.subscriber)
    }

    /**
     * beanNum is parsed with toInt before the request, so a non-numeric value throws here and
     * nothing is sent.
     */
    override fun submitApply(beanNum: String, projectId: Int, title: String?, remark: String?, type: Int, time: String) {
        if (!isViewAttached) {
            return
        }

        ProjectService().createProject(projectId, beanNum.toInt(), type, time)
                .subscribe(object : ResultSubscriber<Int>(view?.subscriber) {
                    override fun onSuccess(t: Int) {
                        if (isViewAttached) {
                            // On success the view gets the returned Int along with the remark and
                            // bean count the caller passed in.
                            view?.showOrderResult(t, remark, beanNum)
                            // view!! follows the isViewAttached check on the line above; the
                            // notice request is bound to the same subscriber.
                            loadNotice(view!!.subscriber)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        if (isViewAttached) {
                            view?.onFetchFailed(code, message)
                        }
                    }
                })
    }

    /**
     * Requests the project notice string and passes it to the view as the order token. The caller
     * supplies the disposable that owns the subscription.
     */
    fun loadNotice(disposable: io.reactivex.disposables.CompositeDisposable?) {
        ProjectService().projectNotice
                .subscribe(object : ResultSubscriber<String>(disposable) {
                    override fun onSuccess(t: String) {
                        if (isViewAttached) {
                            view?.updateProjectOrderToken(t)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        // The error toast appears whether or not a view is attached, unlike the
                        // success path.
                        ToastUtils.showShortToast(message)
                    }
                })
    }

    override fun loadProjectPage(projectId: Int, status: String?) {
        if (!isViewAttached) {
            return
        }
        // The returned Int is passed on unchanged to onStatusChanged. Errors go to onCancelFailed.
        ProjectService().buildProjectOrderRecord(1, projectId, status)
                .subscribe(object : ResultSubscriber<Int>(view?.subscriber) {
                    override fun onSuccess(value: Int) {
                        if (isViewAttached) {
                            view?.onStatusChanged(value)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        if (isViewAttached) {
                            view?.onCancelFailed(code, message)
                        }
                    }
                })
    }

    private fun showActivityBanners(activities: List<ProjectDetail.DetailActivity>?) {
        // A null or empty activity list clears the banners at once, without going through RxUtils.
        if (activities != null && activities.isNotEmpty()) {
            val bannerVal = object : ValueHolder<List<Banner>> {

                // Clearing this holder also clears the view's banners by showing null.
                override fun clear() {
                    if (isViewAttached) {
                        view?.showBanners(null)
                    }
                }

                override fun getValue(): List<Banner>? {
                    val bannerList = ArrayList<Banner>()
                    // Each activity maps to one banner in the same order, carrying its id, icon
                    // image, project id, URL and browser flag.
                    for (activity in activities) {
                        val item = Banner().apply {
                            id = activity.id
                            pic = activity.iconImg
                            objectId = activity.projectId
                            url = activity.activityUrl
                            withOtherBrowser = activity.withOtherBrowser
                        }

                        bannerList.add(item)
                    }
                    return bannerList
                }

                override fun setValue(value: List<Banner>?) {
                    if (isViewAttached) {
                        view?.showBanners(value)
                    }
                }

            }
            RxUtils.requestData(bannerVal, view?.subscriber)
        } else {
            // There is no attachment check here; view?. simply does nothing if the reference is
            // gone.
            view?.showBanners(null)
        }
    }

    /**
     * 加载详情头图
     */
    private fun loadBannerImage(index: Int, imageUrl: String, disposable: io.reactivex.disposables.CompositeDisposable?) {
        // Measures one header image apart from the list build and reports it by index, so the view
        // can update the size of that one page.
        val bannerVal = object : ValueHolder<ImageBean?> {

            override fun getValue(): ImageBean? {
                return createBannerImage(index, imageUrl)
            }

            override fun setValue(value: ImageBean?) {
                if (isViewAttached) {
                    view?.showBannerSize(index, value)
                }
            }

            override fun clear() {

            }
        }

        RxUtils.requestData(bannerVal, disposable)
    }

    /**
     * 创建动态头图
     */
    private fun createBannerImage(index: Int, imageUrl: String): ImageBean? {
        // Every banner image is measured against the full screen width.
        return BannerRouter.createImageBean(
                index,
                imageUrl,
                ResourceUtils.getScreenWidth()
        )
    }

}
