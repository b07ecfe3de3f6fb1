/*
 * Pairs a view interface of display callbacks with an abstract presenter that holds that view
 * weakly. Presenter requests are answered by calling the view, with results and failures going to
 * separate callbacks. The view's SubscriberHolder subscriber is what implementations bind each
 * request to.
 */
package com.ixtetia.oolagongyi.gift.exchange

import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.GiftExchangeResult
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage
import com.ixtetia.oolagongyi.comm.beans.kotlin.SwapGift

interface GiftExchangeContract {

    /**
     * Extending SubscriberHolder lets the presenter tie every request it makes to this view's
     * subscriber.
     */
    interface GiftExchangeView : SubscriberHolder {

        fun showUserAddresses(userAddressList: ArrayList<UserAddressInfo>)

        fun showUserInfo(userInfo: UserInfo)

        fun showAddressError(code: Int, message: String)

        fun showGiftDonation(donation: GiftDonation)

        fun showSwapGifts(list: List<SwapGift>)

        fun showPostage(postage: Postage)

        /**
         * The detail may be null, and recordId echoes the id that was requested, which is 0 when
         * the caller passed null.
         */
        fun showOrderRecord(detail: OrderRecordDetail?, recordId: Int)

        fun showGiftDetail(giftDetail: GiftDetail?)

        /**
         * isSelfFair carries the isJoinFair flag given to submitExchange.
         */
        fun showExchangeResult(exchangeResult: GiftExchangeResult?, isSelfFair: Boolean)

        fun showGiftDetailError(code: Int, message: String?)

        fun showDonationError(code: Int, message: String?)

        fun showSwapGiftsError(code: Int, message: String?)

        fun showPostageError(code: Int, message: String?)

        fun showOrderRecordError(code: Int, message: String?)

        fun showExchangeError(code: Int, message: String?)

        fun showGenericError(code: Int, message: String?)

        /**
         * Width and height come from a bounds-only decode, and the url is passed back so the view
         * can match the result to its request.
         */
        fun showImageSize(width: Int, height: Int, url: String)

        fun showImageSizeError()
    }

    /**
     * Implementations check hasReference before each callback, so results that arrive after the
     * view is gone are dropped.
     */
    abstract class GiftExchangePresenter : WeakReferenceHolder<GiftExchangeView>() {


        abstract fun loadSwapGifts(giftId: Int)

        abstract fun loadGiftDetail(giftId: String)

        abstract fun loadPostage(giftId: Int)

        /**
         * swapGiftIds is a comma-separated string, and an empty string means no swap gifts.
         */
        abstract fun submitExchange(giftId: Int, channel: Int, sku: String, quantity: Int,
                                          couponId: Int?, fairId: String?, timeStamp: String, isJoinFair: Boolean, swapGiftIds: String,
                                          payMethod: String, userAddrId: Int, deliverTypeId: Int?,
                                          note: String?)

        abstract fun loadOrderRecord(recordId: Int?)

        abstract fun loadGiftDonation(giftId: Int)

        abstract fun loadImageSize(url: String)

        abstract fun loadUserAddresses()

        abstract fun loadUserInfo()
    }
}
