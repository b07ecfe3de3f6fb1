/*
 * Defines the view and presenter pair for a star channel screen. The presenter has loaders for
 * search results, fan groups, banners, a hot activity and star detail. The view gets each outcome
 * through a matching show method and a matching error method. Through SubscriberHolder, the view
 * supplies the subscriber that presenter requests are built with.
 */
package com.ixtetia.oolagongyi.star.channel

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent

interface StarChannelContract {
    interface StarChannelContractView : SubscriberHolder {
        fun showSearchResult(pages: Int, list: List<FanGroup>?)
        fun showSearchError(errorCode: Int, msg: String)
        fun showStarDetail(starDetail: StarDetailParent.StarDetail?, position: Int)
        fun showStarDetailError(code: Int, msg: String?, position: Int)
        fun showHotActivity(result: HotActivityBean?)
        fun showHotActivityError(code: Int, msg: String?)
        fun showBanners(banners: List<Banner>?)
        fun showBannersError(errorCode: Int, msg: String?)
        fun showFanGroups(pages: Int, list: List<FanGroup>?)
        fun showFanGroupsError(errorCode: Int, msg: String)
    }
    /**
     * Presenters extend WeakReferenceHolder typed to the view, so implementations reach the view
     * only through its reference and hasReference members; each loader returns Unit and reports
     * back solely via view callbacks.
     */
    abstract class StarChannelContractPresenter : WeakReferenceHolder<StarChannelContractView>() {
        abstract fun searchFanGroups(starId: Int, name: String, page: Int, pageSize: Int)
        abstract fun loadHotActivity(id: Int)
        abstract fun loadStarDetail(starId: Int, position: Int)
        abstract fun loadBanners(starId: Int)
        abstract fun loadFanGroups(starId: Int, page: Int, pageSize: Int)
    }
}
