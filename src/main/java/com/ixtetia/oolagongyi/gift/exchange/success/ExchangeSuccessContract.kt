/*
 * Declares the view and presenter pair for the exchange-success screen. The presenter base keeps
 * its view through WeakReferenceHolder, and the view's methods come in success and error pairs for
 * order detail, share data and the gift list. The view is also a SubscriberHolder, which supplies
 * what each request subscriber is tied to.
 */
package com.ixtetia.oolagongyi.gift.exchange.success

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail

interface ExchangeSuccessContract {
    interface ExchangeSuccessView : SubscriberHolder {
        fun showOrderDetail(model: OrderRecordDetail?)

        fun showOrderError(code: Int, message: String?)

        fun showShareModel(model: ShareModel)

        fun showShareError(code: Int, message: String)

        fun showGiftList(list: List<LoveGift>?)

        fun showGiftListPage(page: Int, list: List<LoveGift>?)

        fun showGiftListError(code: Int, message: String?)
        //error
        fun showRequestError(code: Int, message: String)

    }

    abstract class ExchangeSuccessBase : WeakReferenceHolder<ExchangeSuccessView>() {
        abstract fun loadOrderDetail(orderId: Int?)

        abstract fun loadShareModel(orderId: Int)

        abstract fun loadGiftList(giftId: Int)

    }
}
