/*
 * Declares what the order list screen and its presenter expect of each other. The presenter
 * reports either a page count and list or an error code and message, split by whether the request
 * was for the first page or a later one.
 */
package com.ixtetia.oolagongyi.gift.order

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail

interface GoodsOrderContract {

  interface GoodsOrderView: SubscriberHolder {

    fun showFirstPage(pages: Int, list: List<MineGiftOrderDetail>?)
    fun showMorePage(pages: Int, list: List<MineGiftOrderDetail>?)
    fun showFirstPageError(code: Int, message: String?)
    fun showMoreError(code: Int, message: String?)
  }

  /**
   * The presenter reaches its view only through WeakReferenceHolder, so callbacks must check that
   * the reference still exists.
   */
  abstract class BaseOrderPresenter : WeakReferenceHolder<GoodsOrderView>(){

    abstract fun loadOrders(page: Int, pageSize: Int)
  }

}
