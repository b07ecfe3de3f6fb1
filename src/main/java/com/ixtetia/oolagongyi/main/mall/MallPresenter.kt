/*
 * Fetches the mall screen's data and hands each result to the attached view. Each load checks that
 * the view is alive, then subscribes with the view's subscriber. Every callback checks again,
 * since a response can return after the screen is gone. Loading side banners also requests an
 * image description for the first banner. Gift results and errors are routed by whether the
 * request was for page 1.
 */
package com.ixtetia.oolagongyi.main.mall

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * 首页商城Presenter
 */
class MallPresenter : MallContract.Presenter() {

    private val apiService: IndexService by lazy { IndexService() }

    /**
     * Alive means the base presenter's check passes and the view also reports itself active; a
     * null view gives false because null == true fails.
     */
    override fun isViewAlive(): Boolean {
        return super.isViewAlive() && view?.isActive() == true
    }


    override fun loadTopBanners() {
        if (isViewAlive()) {
            apiService.getBannersByType(3, "15")
                .subscribe(object : ResultSubscriber<List<Banner>?>(view?.subscriber) {
                    override fun onSuccess(data: List<Banner>?) {
                        if (isViewAlive()) view?.showTopBanners(data)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive()) view?.showTopBannersError(code, msg)
                    }
                })
        }
    }

    override fun loadSideBanner() {
        if (isViewAlive()) {
            apiService.getBannersByType(null, "14")
                .subscribe(object : ResultSubscriber<List<Banner>?>(view?.subscriber) {
                    override fun onSuccess(data: List<Banner>?) {
                        if (isViewAlive()) {
                            // Only a non-empty list starts the image request for its first banner;
                            // the list itself, even empty or null, still goes to the view.
                            if (!data.isNullOrEmpty()) {
                                loadBannerImage(data[0])
                            }
                            view?.showSideBanners(data)
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive()) view?.showSideBannerError(code, msg)
                    }
                })
        }
    }

    override fun loadGifts(page: Int, pageSize: Int, orderBy: String) {
        if (isViewAlive()) {
            GiftApi().searchLoveGifts(orderBy, page, pageSize, null, null)
                .subscribe(object : ResultSubscriber<ResultList<LoveGift>?>(view?.subscriber) {

                    override fun onSuccess(data: ResultList<LoveGift>?) {
                        // A null result is dropped with no view callback, so neither a list nor an
                        // error is shown.
                        if (!isViewAlive() || data == null) return
                        // Page 1 goes to showFirstPageGifts; any other page, such as page 3, is
                        // appended. In both cases data.pages is passed as the total page count.
                        if (page == 1) {
                            view?.showFirstPageGifts(data.pages, data.list)
                        } else {
                            view?.appendGifts(data.pages, data.list)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive()) {
                            // Errors split the same way as results, by whether the request was for
                            // page 1.
                            if (page == 1) {
                                view?.showGiftsError(code, msg)
                            } else {
                                view?.showMoreGiftsError(code, msg)
                            }
                        }
                    }
                })
        }
    }

    private fun loadBannerImage(banner: Banner?) {
        // A null banner skips the request entirely.
        if (banner != null) {
            // getValue builds the image description from the banner picture and the screen width.
            // setValue passes the result to the view only while it is alive, and clear has nothing
            // to release.
            val holder = object : ValueHolder<ImageBean> {
                override fun getValue(): ImageBean? {
                    return BannerRouter.createImageBean(0, banner.pic, ResourceUtils.getScreenWidth())
                }

                override fun setValue(value: ImageBean?) {
                    if (isViewAlive()) {
                        view?.showBannerImage(value)
                    }
                }

                override fun clear() {
                }
            }
            RxUtils.requestData(holder, view?.subscriber)
        }
    }

}
