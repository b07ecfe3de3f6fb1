/*
 * Fetches one page of gift orders from UserRepository and sends the result to the view. Page 1
 * goes to the first-page callbacks and every other page to the load-more ones. The view is checked
 * before the request and again when the response arrives, because the screen may be gone by then.
 * The subscription is registered with the view's subscriber container.
 */
package com.ixtetia.oolagongyi.gift.order

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class GoodsOrderPresenter : GoodsOrderContract.BaseOrderPresenter() {

  override fun loadOrders(page: Int, pageSize: Int) {
    // With no view held, no request is made at all.
    if(hasReference()){
      UserRepository().getMineGiftOrders(page, pageSize)
          .subscribe(object : ResultSubscriber<ResultList<MineGiftOrderDetail>>(getReference()?.getSubscriber()) {
            override fun onSuccess(resultData: ResultList<MineGiftOrderDetail>?) {
              // A null result makes no view call at all, so neither a list nor an error reaches
              // the screen.
              if (hasReference() && resultData != null) {
                if (page == 1) {
                  getReference()?.showFirstPage(resultData.pages, resultData.list)
                } else {
                  getReference()?.showMorePage(resultData.pages, resultData.list)
                }
              }
            }

            // Failures are split by the same page test as successes, so a page-1 failure shows the
            // first-page error state.
            override fun onFailure(code: Int, message: String?) {
              if (hasReference()) {
                if (page == 1) {
                  getReference()?.showFirstPageError(code, message)
                } else {
                  getReference()?.showMoreError(code, message)
                }
              }
            }
          })
    }

  }
}
