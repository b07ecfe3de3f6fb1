/*
 * Pairs the prize-list view with its presenter: the presenter is a WeakReferenceHolder of the view
 * and answers a first page through the show methods and later pages through the append methods,
 * each with its own error callback.
 */
package com.ixtetia.oolagongyi.lucky.prize

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo

interface MyPrizeContract {

    interface PrizeListView : SubscriberHolder {
        fun showWinningInfos(page: Int, list: List<WinningInfo>?)

        fun showListError(code: Int, message: String?)

        fun appendWinningInfos(page: Int, list: List<WinningInfo>?)

        fun showAppendError(code: Int, message: String?)
    }

    abstract class PrizeListPresenter : WeakReferenceHolder<PrizeListView>() {
        abstract fun loadGifts(page: Int, pageSize: Int)
    }
}
