/*
 * Declares the exchange-record view callbacks and the presenter base that holds the view weakly.
 * The presenter sends page 1 results to the refresh callbacks and later pages to the load-more
 * ones.
 */
package com.ixtetia.oolagongyi.gift.good

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail

interface ExchangeGoodThingContract {
    interface ExchangeGoodView : SubscriberHolder {

        fun onRefreshError(code: Int, msg: String?)

        fun onLoadMoreSuccess(page: Int, list: List<MineGiftOrderDetail>?)

        fun onLoadMoreError(code: Int, msg: String?)

        /**
         * The presenter passes ResultList.pages here, not the page number it requested.
         */
        fun onRefreshSuccess(page: Int, list: List<MineGiftOrderDetail>?)

    }

    abstract class ExchangeGoodBase : WeakReferenceHolder<ExchangeGoodView>() {
        // 请求兑换商品
        abstract fun loadOrderPage(page: Int, pageSize: Int)

    }
}
