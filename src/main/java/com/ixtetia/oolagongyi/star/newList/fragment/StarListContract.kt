/*
 * Declares the contract between the star list screen and its presenter. The presenter has one load
 * method per block of data: banners, hot activity, star detail, star index and ranks. The view has
 * a show method for each block and, for all but ranks, a matching error method. The view extends
 * HasSubscriber, which presenters use to build their request subscribers.
 */
package com.ixtetia.oolagongyi.star.newList.fragment

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean

interface StarListContract {

    abstract class StarListPresenter : BasePresenter<StarListContract.StarListView, Destroyable>() {

        abstract fun loadBanners()

        /**
         * defaultStartId is passed straight to the hot activity query.
         */
        abstract fun loadHotActivity(defaultStartId: Int)

        abstract fun loadStarDetail(id: Int)

        abstract fun loadStarIndex()

        abstract fun loadRanks()
    }

    interface StarListView : HasSubscriber {

        fun showHotActivityError(code: Int, message: String)

        fun showHotActivity(r: HotActivityBean)

        fun showStarIndex(bean: StarIndexBean)

        fun showStarDetail(resultEntity: StarListDetail.ResultEntity)

        fun showStarDetailError(code: Int, message: String)

        fun isActive(): Boolean

        fun showBanners(bannerList: List<Banner>)

        /**
         * Takes a nullable list because the ranks load forwards a missing index bean as null.
         */
        fun showRanks(ranks: List<Rank>?)

        fun showBannersError(code: Int, message: String)

        fun showStarIndexError(code: Int, message: String)
    }
}
