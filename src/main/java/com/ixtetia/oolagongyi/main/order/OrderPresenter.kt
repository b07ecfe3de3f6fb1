/*
 * Turns the order screen's three requests into calls on two lazily built service objects and sends
 * each result back to the view. A request is skipped when the view is not alive, and each callback
 * checks again before touching the view, because the screen may be gone by the time a response
 * arrives. Each ResultSubscriber is given the view's subscriber, and failures are turned into
 * error callbacks chosen by the kind of request.
 */
package com.ixtetia.oolagongyi.main.order

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class OrderPresenter : RecycleOrderContract.Presenter() {

  private val orderApi by lazy { RecycleService() }

  private val giftApi by lazy { GiftApi() }

  override fun cancelOrder(orderId: Int?, pos: Int?) {
    if (isViewAlive()) {
      // orderId goes to receiveReward; pos plays no part in the request and is only passed back to
      // onCancelSuccess so the view can locate the row.
      orderApi.receiveReward(orderId).subscribe(object : ResultSubscriber<Any>(view?.subscriber){
        override fun onSuccess(data: Any?) {
          if (isViewAlive()) {
            view?.onCancelSuccess(pos)
          }
        }

        override fun onFailure(code: Int, msg: String?) {
          if (isViewAlive()) {
            view?.showActionError(code, msg)
          }
        }
      })
    }
  }

  override fun loadOrders(categoryId: Int, mode: Int, page: Int) {
    if (isViewAlive()) {
      orderApi.queryRecycleOrders(categoryId, mode, page, null)
        .subscribe(object : ResultSubscriber<ResultList<RecycleOrderInfo>>(view?.subscriber) {
          override fun onSuccess(result: ResultList<RecycleOrderInfo>?) {
            // A successful response with a null body reaches no view callback, so the view gets
            // neither a page nor an error.
            if (isViewAlive() && result != null) {
              // 1 replaces the shown list, anything else appends to it
              if (mode == 1) {
                view?.showFirstPage(result.pages, result.list)
              } else {
                view?.showMoreOrders(result.pages, result.list)
              }
            }
          }

          // Failures follow the same mode split as successes: mode 1 is reported as a refresh
          // error, any other mode as a load-more error.
          override fun onFailure(code: Int, msg: String?) {
            if (isViewAlive()) {
              if (mode == 1) {
                view?.showRefreshError(code, msg)
              } else {
                view?.showLoadMoreError(code, msg)
              }
            }
          }
        })
    }
  }

  override fun isViewAlive(): Boolean {
    // Elvis binds tighter than &&, so a null view counts as not alive, and so does an inactive
    // view even when the base check passes.
    return super.isViewAlive() && view?.isActive() ?: false
  }

  override fun queryGiftDetail(rewardRecord: RewardRecord?) {
    if (isViewAlive()) {
      // A null record or a null exchangeGiftId becomes the key text "null" through toString;
      // errors go to showActionError, the same callback cancelOrder uses.
      giftApi.fetchGiftDetailByKey(rewardRecord?.exchangeGiftId.toString()).subscribe(object : ResultSubscriber<GiftDetail>(view?.subscriber) {
        override fun onSuccess(result: GiftDetail?) {
          if (isViewAlive()) {
            view?.showGiftDetail(result, rewardRecord)
          }
        }

        override fun onFailure(code: Int, msg: String?) {
          if (isViewAlive()) {
            view?.showActionError(code, msg)
          }
        }
      })
    }
  }

}
