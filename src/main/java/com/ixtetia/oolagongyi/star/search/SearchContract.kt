/*
 * Declares the search screen's presenter/view pair. Each abstract request on SearchPresenter is
 * answered through a SearchView success callback or its own error callback. Star search is split
 * into first-page callbacks (showSearchResult, onSearchError) and later-page callbacks
 * (showMoreResult, onSearchLoadError).
 */
package com.ixtetia.oolagongyi.star.search

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent

interface SearchContract {

    interface SearchView : HasSubscriber {
        fun showSearchResult(page: Int, list: List<StarDetailParent.AllStar>?)

        fun onSearchError(code: Int, msg: String?)

        fun showMoreResult(page: Int, list: List<StarDetailParent.AllStar>?)

        fun onSearchLoadError(code: Int, msg: String?)

        fun showStarMessage(message: StarDetailParent.StarMessage?)

        fun onStarDetailError(code: Int, msg: String?)

        fun onSubmitSuccess()

        fun onSubmitError(code: Int, msg: String?)

        fun showFanGroups(page: Int, list: List<FanGroup>?)

        fun onFansLoadError(code:Int, msg:String)

        fun onFansError(code:Int,msg: String)

        /**
         * StarSearchPresenter checks isActive only before fan-group callbacks; its other requests
         * use isViewAlive instead.
         */
        fun isActive():Boolean

        fun showRankList(list: List<Rank>?)


    }

    abstract class SearchPresenter : BasePresenter<SearchView, Destroyable>() {
        /**
         * 搜索结果
         */
        abstract fun searchStars(keyword: String, page: Int, pageSize: Int)

        /**
         * 获得星球详情
         */
        abstract fun loadStarDetail(keyword: String)

        /**
         * starMessageId and uuid may be null; the result comes back through onSubmitSuccess or
         * onSubmitError.
         */
        abstract fun sendRequest(message: String, starMessageId: Int?, uuid: String?)

        /**
         * id is converted to a string before the repository call, and results come back through
         * showFanGroups or onFansLoadError.
         */
        abstract fun loadFanGroups(id:Int, page: Int, pageSize: Int)

        abstract fun loadRankList()

    }
}
