/*
 * Defines the two sides of the star channel page's MVP pair. StatListView lists what a presenter
 * can drive on screen: index data, banners, messages, load errors and navigation.
 * StatListPresenter lists the loads and banner clicks the screen asks for. StatListActivity
 * implements the view and creates NewStarListPresenter.
 */
package com.ixtetia.oolagongyi.star.newList

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean

interface StatListContract {

    interface StatListView : SubscriberHolder {
        fun showMessage(code: Int, message: String)

        fun showHotActivity(hotActivityBean: HotActivityBean)

        fun showStarIndex(bean: StarIndexBean)

        fun showFailureMessage(code: Int, message: String)

        fun openStarDetailPage(resultEntity: StarListDetail.ResultEntity)

        fun showBanners(banners: List<Banner>)
        fun showLoadError(code: Int, message: String)
        fun hideBanner(code: Int, message: String)
    }

    /**
     * The view is held weakly, so presenters must allow for no attached view.
     */
    abstract class StatListPresenter : WeakReferenceHolder<StatListView>() {
        abstract fun loadStarIndex()
        abstract fun loadRankList()
        /**
         * The activity calls clickBannerDetail from onBannerAction and clickBanner from
         * onBannerCustom, passing the banner's objectId.
         */
        abstract fun clickBanner(objectId: Int)
        abstract fun clickBannerDetail(objectId: Int)
    }
}
