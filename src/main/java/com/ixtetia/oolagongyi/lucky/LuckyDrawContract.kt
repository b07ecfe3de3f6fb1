/*
 * Declares the MVP contract for the lucky-draw screen. View2 receives gifts, prizes, lottery
 * state, winners and per-request errors. Presenter, which holds its View2 through
 * WeakReferenceHolder, declares the load calls that feed those callbacks.
 */
package com.ixtetia.oolagongyi.lucky

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLottery
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo

interface LuckyDrawContract {

    interface View2 : SubscriberHolder {

        /**
         * Delivers the first page, which replaces the whole list. Later pages arrive through
         * appendGifts.
         */
        fun showGifts(currentPage: Int, list: List<LoveGift>?)

        fun showPrize(bean: PrizeBean?)

        fun showLottery(lottery: UserLottery?, textFlag: Boolean)

        fun showWinningInfo(list: List<WinningInfo>?)

        fun showPrizeList(bean: List<PrizeBean>?)

        fun appendGifts(currentPage: Int, list: List<LoveGift>?)

        fun updateLayoutState(state: Int, visibility: Boolean)

        fun showRuleDialog(ruleStr: String?)

        fun onGiftsError(code: Int, msg: String?)

        fun onPrizeError(code: Int, msg: String?)

        fun onWinningError(code: Int, msg: String?)

        fun onNetworkError(code: Int, msg: String?)

        fun onPrizeListError(code: Int, msg: String?)
    }

    abstract class Presenter : WeakReferenceHolder<View2>() {

        abstract fun loadGifts(currentPage: Int, pageSize: Int)

        abstract fun loadUser()

        abstract fun loadLottery()

        abstract fun loadWinning()

        abstract fun loadPrizes()

        abstract fun loadPrizeList()

        /**
         * Called from onLuckyAgainResult before an optional loadPrizeList, including the call made
         * after a login event.
         */
        abstract fun refreshPresenter()

    }
}
