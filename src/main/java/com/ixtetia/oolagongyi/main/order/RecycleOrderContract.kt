/*
 * Declares the contract between the recycle order list screen and its presenter, meaning the three
 * requests the presenter takes and the callbacks a view must offer in reply.
 */
package com.ixtetia.oolagongyi.main.order

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardRecord

interface RecycleOrderContract {

  /**
   * Presenter for the recycle order list. Every callback it sends goes to a View.
   */
  abstract class Presenter : BasePresenter<View, Destroyable>() {

    abstract fun cancelOrder(orderId: Int?, pos: Int?)

    /**
     * mode 1 means a first page or refresh, and from it the presenter picks either showFirstPage
     * or showMoreOrders plus the matching error callback.
     */
    abstract fun loadOrders(categoryId: Int, mode: Int, page: Int)

    abstract fun queryGiftDetail(rewardRecord: RewardRecord?)
  }

  interface View : HasSubscriber {

    fun onCancelSuccess(pos: Int?)

    fun showActionError(code: Int, msg: String?)

    fun showGiftDetailError(code: Int, msg: String?)

    fun showRefreshError(code: Int, msg: String?)

    fun showLoadMoreError(code: Int, msg: String?)

    fun showFirstPage(pages: Int, result: List<RecycleOrderInfo>?)

    fun showMoreOrders(pages: Int, result: List<RecycleOrderInfo>?)

    fun showGiftDetail(detail: GiftDetail?, reward: RewardRecord?)

    /**
     * The presenter checks this together with the base presenter's own liveness test before it
     * delivers any callback.
     */
    fun isActive(): Boolean
  }
}
