/*
 * Defines both sides of the gift detail screen: a Presenter that holds its View through
 * WeakReferenceHolder and issues load requests, and a View that receives results or error codes
 * and messages. The View is also a SubscriberHolder, and the presenter hands that view's
 * subscriber to each request it starts. Most loads are answered by one show method or one error
 * callback. Gallery and banner images arrive in steps: first a list with the image for index 0,
 * then one call per further index.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.MessageBoard
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage

interface GiftDetailContract {

    abstract class Presenter : WeakReferenceHolder<View>() {
        abstract fun loadGiftDetail(giftId: String)

        abstract fun loadDonation(giftId: String)

        abstract fun loadPostage(giftId: Int)

        abstract fun loadSkuList(giftId: String)

        abstract fun loadBanners(type: Int)

        abstract fun loadLoveGifts(giftId: Int)

        abstract fun loadMessageBoard(giftId: String)

        abstract fun loadShareModel(giftId: Int)

        abstract fun loadPicUrls(picHtml: String?)
    }

    interface View : SubscriberHolder {

        /**
         * Receives the gift's picture gallery; the presenter always passes index 0 here, with
         * image already built for that first picture.
         */
        fun showBannerList(imageList: ArrayList<Banner>?, index: Int, image: ImageBean?)

        fun showBannerImage(image: ImageBean?, index: Int)

        /**
         * Delivers the bean for one later gallery picture; the index comes first here, the reverse
         * of showBannerImage.
         */
        fun showBannerItem(index: Int, image: ImageBean?)

        fun onGiftDetailError(code: Int, message: String?)

        fun showGiftDetail(giftDetail: GiftDetail?)

        fun showDonation(giftDonation: GiftDonation?)

        fun onDonationError(code: Int, message: String?)

        fun showPostage(postage: Postage)

        fun onPostageError(code: Int, message: String?)

        fun showSkuList(skuList: ArrayList<GiftSkuBean>)

        fun onSkuListError(code: Int, message: String?)

        fun showLoveGifts(loveGifts: List<LoveGift>?)

        fun onLoveGiftsError(code: Int, message: String?)

        fun showMessageBoard(messageList: List<MessageBoard>?)

        fun showShareModel(shareModel: ShareModel?)

        fun showPicUrls(html: String?, picUrls: List<String>?)

        fun onMessageBoardError(code: Int, message: String?)

        fun onBannersError(code: Int, message: String?)

        fun onShareError(code: Int, message: String?)

        fun showCenterBanners(banners : List<Banner>?, index : Int, image: ImageBean?)
    }
}
