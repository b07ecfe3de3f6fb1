/*
 * Defines the presenter and view pair for the order record screen. The view starts each load
 * through the presenter. The presenter answers on the view through a matching success or error
 * callback, one pair for each of its five requests. onImageHeightLoaded is the one view callback
 * with no request method declared here.
 */
package com.ixtetia.oolagongyi.order.record

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail

interface OrderRecordContract {

    /**
     * The presenter extends WeakReferenceHolder typed to the view, so implementations reach the
     * view only through that holder's accessors.
     */
    abstract class OrderRecordPresenter : WeakReferenceHolder<OrderRecordView>() {
        abstract fun loadOrderDetail(id: String?)
        abstract fun loadGiftDonation(id: String?)
        abstract fun loadShareModel(id: Int)
        abstract fun confirmOrder(id: String?)
        abstract fun loadRecommendGifts(id: Int)
    }

    /**
     * Views also extend SubscriberHolder, and its subscriber is what the presenter hands to each
     * network request.
     */
    interface OrderRecordView : SubscriberHolder {
        fun onOrderDetailLoaded(detail : OrderRecordDetail?)
        fun onOrderDetailError(code: Int, message: String?)
        fun onShareModelLoaded(shareModel: ShareModel?)
        /**
         * Unlike the other error callbacks, the message here is non-null, and the presenter's
         * share-model subscriber follows that.
         */
        fun onShareModelError(code:Int, message:String)
        fun onConfirmSuccess()
        fun onConfirmError(code: Int, message: String?)
        fun onGiftDonationLoaded(giftDonation: GiftDonation?)
        fun onGiftDonationError(code: Int, message: String?)
        fun onRecommendGifts(results : List<LoveGift>?)
        fun onRecommendGiftsError(code: Int, message: String?)
        fun onImageHeightLoaded(height:Int,url:String)
    }
}
