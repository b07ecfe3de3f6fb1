/*
 * Loads each part of the goods screen from its service and hands the result to the attached view.
 * Each load method first checks that the view is alive, builds a fresh service object and
 * subscribes with a ResultSubscriber given the view's subscriber. The success and failure
 * callbacks check the view again before calling the matching show or error method. The presenter
 * keeps no state of its own; the only chained step is in loadBanners, which starts an image
 * request for the first banner it receives.
 */
package com.ixtetia.oolagongyi.main.goodthing

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class GoodThingPresenter : GoodThingContract.Presenter() {

    /**
     * No model is used; each request creates its own service object instead.
     */
    override fun getModel(): Destroyable? {
        return null
    }

    override fun onStart() {

    }

    override fun loadStarDetail(id: Int) {
        // When the view is gone, no request is made, because its result would be dropped anyway.
        if (this.isViewAlive()) {
            StarRepository()
                .getStarResult(id)
                .subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(this.getView()?.subscriber) {
                    override fun onSuccess(t: StarListDetail.ResultEntity?) {
                        // The view may have been destroyed while the request was in flight, so
                        // every callback checks again before touching it.
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showStarDetail(t)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showStarDetailError(code, message)
                        }
                    }

                })
        }
    }

    override fun loadLoveGifts(currentPage: Int, pageSize: Int, type: Int?) {
        if (this.isViewAlive()) {
            GiftApi()
                .searchLoveGifts(null, currentPage, pageSize, null, type)
                .subscribe(object : ResultSubscriber<ResultList<LoveGift>>(this.getView()?.subscriber) {
                    override fun onSuccess(t: ResultList<LoveGift>?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            // A null response gives null gifts and falls back to one page, so the
                            // view still gets a call.
                            val gifts = t?.list as ArrayList<LoveGift>?
                            val pages = t?.pages ?: 1
                            // Page 1 goes to showFirstPage; any other value goes to showMorePages,
                            // e.g. currentPage 3 with pages 5 calls showMorePages(5, gifts).
                            if (currentPage == 1) {
                                this@GoodThingPresenter.getView()?.showFirstPage(pages, gifts)
                            } else {
                                this@GoodThingPresenter.getView()?.showMorePages(pages, gifts)
                            }
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            if (currentPage == 1) {
                                this@GoodThingPresenter.getView()?.showLoveGiftsError(code, message)
                            } else {
                                this@GoodThingPresenter.getView()?.showLoveGiftsError(code, message)
                            }
                        }
                    }

                })
        }
    }

    override fun loadGiftCategories() {
        if (this.isViewAlive()) {
            GiftApi()
                .fetchGiftCategories()
                .subscribe(object : ResultSubscriber<ArrayList<GiftCategory>>(this.getView()?.subscriber) {
                    override fun onSuccess(t: ArrayList<GiftCategory>?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            // Inserts a category with a null id at index 0, so the list starts
                            // with this entry and the server's categories each move up one place;
                            // a null response is passed on as null, without the entry.
                            t?.add(0, GiftCategory(null, "精选好物"))
                            this@GoodThingPresenter.getView()?.showGiftCategories(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showCategoriesError(code, msg)
                        }
                    }

                })
        }
    }

    override fun loadSecondaryBanners() {
        if (this.isViewAlive()) {
            IndexService()
                .getBannersByType(3, "15")
                .subscribe(object : ResultSubscriber<List<Banner>>(this.getView()?.subscriber) {
                    override fun onSuccess(t: List<Banner>?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showSecondaryBanners(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showSecondaryBannersError(code, msg)
                        }
                    }

                })
        }
    }

    override fun loadBanners() {
        if (this.isViewAlive()) {
            IndexService()
                .getBannersByType(null, "14")
                .subscribe(object : ResultSubscriber<List<Banner>>(this.getView()?.subscriber) {
                    override fun onSuccess(t: List<Banner>?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            // Only a non-empty list starts the image request, using its first
                            // banner; showBanners is still called with a null or empty result.
                            if (!t.isNullOrEmpty()) {
                                this@GoodThingPresenter.loadBannerImage(t!![0])
                            }
                            this@GoodThingPresenter.getView()?.showBanners(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showBannersError(code, msg)
                        }
                    }
                })
        }
    }

    override fun loadHotActivity(activityId: Int) {
        if (this.isViewAlive()) {
            SchoolActivityService()
                .queryHotActivity(activityId)
                .subscribe(object : ResultSubscriber<HotActivityBean>(this.getView()?.subscriber) {
                    override fun onSuccess(t: HotActivityBean?) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showHotActivity(t)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (this@GoodThingPresenter.isViewAlive()) {
                            this@GoodThingPresenter.getView()?.showHotActivityError(code, message)
                        }
                    }

                })
        }
    }

    /**
     * Builds an ImageBean from a banner's picture and the screen width and delivers it to the view
     * through RxUtils.requestData; a null banner does nothing.
     */
    private fun loadBannerImage(bean: Banner?) {
        if (bean != null) {
            // The ValueHolder's getValue produces the ImageBean and its setValue forwards a result
            // to the view; clear has nothing to release.
            RxUtils.requestData<ImageBean>(object : ValueHolder<ImageBean> {
                override fun clear() {
                }

                override fun getValue(): ImageBean? {
                    // Reads pic from the Banner passed to loadBannerImage, not from the setValue
                    // parameter of the same name.
                    return BannerRouter.createImageBean(0, bean.pic, ResourceUtils.screenWidth())
                }

                // Here bean is the ImageBean parameter, which shadows the Banner argument of
                // loadBannerImage.
                override fun setValue(bean: ImageBean?) {
                    // Uses the same liveness check as the request callbacks, since the value may
                    // arrive after the view is gone.
                    if (this@GoodThingPresenter.isViewAlive()) {
                        this@GoodThingPresenter.getView()?.showBannerImage(bean)
                    }
                }
            }, this@GoodThingPresenter.getView()?.subscriber)
        }
    }
}
