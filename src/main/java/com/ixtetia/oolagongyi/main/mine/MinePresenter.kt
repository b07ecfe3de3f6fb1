/*
 * Drives the "mine" page by fetching coupon count, banners, medals and user information from three
 * repositories and handing each result or error to the view. Every public load method and every
 * asynchronous callback first checks isViewAlive(), because responses can arrive after the view is
 * gone; a failed check drops the result silently. loadPersonalData also starts the coupon count
 * request, and loadCommonData starts loading the first banner's image alongside showing the banner
 * list.
 */
package com.ixtetia.oolagongyi.main.mine

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class MinePresenter : MineContract.MinePresenter() {
    /**
     * The three repositories are lazy, so each is created only on the first load that uses it and
     * then reused for later calls.
     */
    private val userModel by lazy { UserRepository() }
    private val bannerModel by lazy { IndexService() }
    private val countModel by lazy { CouponRepository() }

    /**
     * 加载优惠券数量
     */
    private fun loadCount() {
        if (!isViewAlive()) {
            return
        }

        // The coupon count goes to showServiceCount on success; on failure hideServices receives
        // the error code and message so the view can hide that section.
        countModel.loadMyCouponNum()
            .subscribe(object : ResultSubscriber<Int>(
                view?.getSubscriber()
            ) {
                override fun onSuccess(count: Int) {
                    // The check is repeated inside the callback because the view may have been
                    // destroyed or become inactive while the request was in flight.
                    if (!isViewAlive()) {
                        return
                    }
                    view?.showServiceCount(count)
                }

                override fun onError(code: Int, message: String?) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.hideServices(code, message)
                }
            })
    }

    /**
     * The view counts as alive only when the base class agrees, a view is attached, and that view
     * reports itself active; the null check comes before view!! so the assertion cannot throw.
     */
    override fun isViewAlive(): Boolean {
        return super.isViewAlive() && null != view && view!!.isActive()
    }

    override fun loadCommonData() {
        if (!isViewAlive()) {
            return
        }

        // 26 is the banner type requested for this page
        bannerModel.getBannersByType(null, 26.toString())
            .subscribe(object : ResultSubscriber<List<Banner>?>(
                view?.getSubscriber()
            ) {
                override fun onSuccess(banners: List<Banner>?) {
                    if (!isViewAlive()) {
                        return
                    }

                    // Only the first banner gets a separately built image, and showBanners still
                    // receives the list unchanged, even when it is null or empty.
                    if (banners != null && banners.isNotEmpty()) {
                        loadBannerImage(banners[0])
                    }
                    view?.showBanners(banners)
                }

                override fun onError(code: Int, message: String) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.hideBanner(code, message)
                }
            })
    }

    override fun loadUserData() {
        if (!isViewAlive()) {
            return
        }

        userModel.getMedalList()
            .subscribe(object : ResultSubscriber<List<Medal>?>(
                view?.getSubscriber()
            ) {
                override fun onSuccess(medals: List<Medal>?) {
                    if (!isViewAlive()) {
                        return
                    }
                    // The lit-medal count sums isLightUp() over all medals. For three medals
                    // returning 1, 0 and 1 it is 2; a null list gives 0.
                    view?.showMedals(medals, medals?.sumBy {
                        it.isLightUp()
                    } ?: 0)
                }

                override fun onError(code: Int, message: String?) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.clearMedals(code, message)
                }
            })
    }

    override fun loadPersonalData() {
        if (!isViewAlive()) {
            return
        }

        userModel.userInformation
            .subscribe(object : ResultSubscriber<UserInformation?>(
                view?.getSubscriber()
            ) {
                override fun onSuccess(result: UserInformation?) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.showUserInfo(result)
                }

                override fun onError(code: Int, message: String) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.onUserInfoError(code, message)
                }
            })

        // The coupon count request starts right after the user info request, without waiting for
        // its result, so the two responses can arrive in either order.
        loadCount()
    }

    /**
     *  加载图片
     */
    private fun loadBannerImage(ad: Banner?) {
        if (null != ad) {
            // getValue builds the image bean and setValue passes it to the view. The requested
            // width is the screen width minus dp_20, so a 1080 px screen with dp_20 at 60 px asks
            // for 1020 px.
            RxUtils.requestData(object : ValueHolder<ImageBean?> {
                // There is nothing to release, so clear is left empty.
                override fun clear() {

                }

                override fun getValue(): ImageBean? {
                    return BannerRouter.createImageBean(
                        0,
                        ad.pic,
                        ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)
                    )
                }

                override fun setValue(imageBean: ImageBean?) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.updateBannerImage(imageBean)
                }
            }, view?.getSubscriber())
        }
    }
}
