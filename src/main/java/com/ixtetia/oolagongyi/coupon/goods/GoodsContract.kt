/*
 * Defines the contract between the coupon goods screen and its presenter. The presenter loads a
 * coupon and pages of gifts. The view also supplies a subscriber, and it receives results, the
 * total page count and errors split by first or later page.
 */
package com.ixtetia.oolagongyi.coupon.goods

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon

interface GoodsContract {

    abstract class Presenter : WeakReferenceHolder<View2>() {

        abstract fun loadCoupon(id: Int)

        abstract fun loadGoodsList(id: Int, page: Int, size: Int)
    }

    interface View2 : SubscriberHolder {

        fun showCoupon(coupon: Coupon?)

        fun showCouponError(code: Int, msg: String?)

        fun showMoreGoodsError(code: Int, msg: String?)

        fun showRefreshGoodsError(code: Int, msg: String?)

        fun appendGoods(pages: Int, list: List<LoveGift>?)

        fun showGoods(pages: Int, list: List<LoveGift>?)

    }

}
