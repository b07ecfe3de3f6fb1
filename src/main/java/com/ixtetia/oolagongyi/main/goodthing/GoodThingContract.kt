/*
 * Defines the contract between a goods screen view and the presenter that loads its parts: star
 * details, gift categories, two banner lists, a banner image, a hot activity and paged gift lists.
 * Each load method on Presenter is answered by a matching show call on View2, or by its error call
 * carrying a code and a message.
 */
package com.ixtetia.oolagongyi.main.goodthing

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory

interface GoodThingContract {
    interface View2 : HasSubscriber {
        fun showStarDetail(bean: StarListDetail.ResultEntity?)
        fun showStarDetailError(code: Int, message: String?)
        fun showLoveGiftsError(code: Int, msg: String?)
        fun showGiftCategories(result: List<GiftCategory>?)
        fun showCategoriesError(code: Int, msg: String?)
        fun showSecondaryBanners(result: List<Banner>?)
        fun showSecondaryBannersError(code: Int, msg: String?)
        /**
         * pages is the total page count of the list. The presenter sends page 1 results to
         * showFirstPage and every later page to showMorePages.
         */
        fun showMorePages(pages: Int, loveGifts: List<LoveGift>?)
        fun showFirstPage(pages: Int, loveGifts: List<LoveGift>?)
        fun showBanners(result: List<Banner>?)
        fun showBannersError(code: Int, msg: String?)
        fun showBannerImage(bean: ImageBean?)
        fun showHotActivity(data: HotActivityBean?)
        fun showHotActivityError(code: Int, msg: String?)
        fun showGeneralError(code: Int, msg: String?)
    }

    abstract class Presenter : BasePresenter<View2, Destroyable>() {
        abstract fun loadHotActivity(activityId: Int)

        abstract fun loadBanners()

        abstract fun loadSecondaryBanners()

        abstract fun loadGiftCategories()

        /**
         * type may be null; the presenter passes it unchanged as the last search argument.
         */
        abstract fun loadLoveGifts(currentPage: Int, pageSize: Int, type: Int?)

        abstract fun loadStarDetail(id: Int)
    }
}
