/*
 * Loads one page of the user's gift orders from UserRepository and routes the result to the view:
 * page 1 goes to the refresh callbacks, and any other page goes to the load-more ones. No request
 * starts when no view is attached, and a callback is dropped if the view has gone by the time it
 * arrives.
 */
package com.ixtetia.oolagongyi.gift.good

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail
import com.ixtetia.oolagongyi.gift.good.ExchangeGoodThingContract.ExchangeGoodBase
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

open class ExchangeGoodThingPresenter : ExchangeGoodBase() {

    override fun loadOrderPage(page: Int, pageSize: Int) {
        if (!hasReference()) return
        UserRepository()
            .getMineGiftOrders(page, pageSize)
            .subscribe(object : ResultSubscriber<ResultList<MineGiftOrderDetail>>(reference?.getSubscriber()) {
                override fun onSuccess(list: ResultList<MineGiftOrderDetail>?) {
                    // A null result calls nothing on the view; otherwise list.pages, not the
                    // requested page, is passed as the page argument.
                    if (!hasReference() || list == null) return
                    if (page == 1) {
                        reference?.onRefreshSuccess(list.pages, list.list)
                    } else {
                        reference?.onLoadMoreSuccess(list.pages, list.list)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    if (!hasReference()) return
                    if (page == 1) {
                        reference?.onRefreshError(code, msg)
                    } else {
                        reference?.onLoadMoreError(code, msg)
                    }
                }
            })
    }
}
