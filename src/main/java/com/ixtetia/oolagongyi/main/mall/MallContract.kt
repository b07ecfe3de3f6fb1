/*
 * Defines how the mall screen's presenter and view work together. The presenter fetches top
 * banners, side banners and pages of gifts, and answers each request through a matching success or
 * error callback on the view. The view's isActive lets the presenter skip callbacks once the
 * screen is gone.
 */
package com.ixtetia.oolagongyi.main.mall

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift

interface MallContract {

    abstract class Presenter : BasePresenter<View2, Destroyable>() {

        abstract fun loadTopBanners()

        abstract fun loadSideBanner()

        abstract fun loadGifts(page: Int, pageSize: Int, orderBy: String)

    }

    interface View2 : HasSubscriber {

        fun isActive(): Boolean

        fun showTopBanners(data: List<Banner>?)

        fun showTopBannersError(code: Int, msg: String?)

        fun showSideBannerError(code: Int, msg: String?)

        fun showSideBanners(data: List<Banner>?)

        fun showBannerImage(info: ImageBean?)

        /**
         * Page 1 results arrive here; every later page comes through appendGifts.
         */
        fun showFirstPageGifts(totalPage: Int, data: List<LoveGift>?)

        fun appendGifts(totalPage: Int, data: List<LoveGift>?)

        fun showGiftsError(code: Int, msg: String?)

        fun showMoreGiftsError(code: Int, msg: String?)

    }
}
