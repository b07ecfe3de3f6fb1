/*
 * Pairs each mall screen with its presenter. The category presenter keeps its view through a
 * WeakReferenceHolder. The gift list presenter is built on BasePresenter with a Destroyable model.
 * Both views expose a subscriber that the presenters hand to their request subscribers.
 */
package com.ixtetia.oolagongyi.gift.mall

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import java.util.ArrayList

interface LoveMallContract {

    interface CategoryView : SubscriberHolder {
        fun showCategories(categories: ArrayList<GiftCategory>?)
        fun showCategoryError(code: Int, message: String?)
    }

    abstract class CategoryPresenter : WeakReferenceHolder<CategoryView>() {
        abstract fun loadCategories()
    }

    interface GiftListView : HasSubscriber {
        fun isActive(): Boolean
        /**
         * pages is the total page count taken from the response. showGifts replaces the list for
         * page 1, and showMoreGifts appends for later pages.
         */
        fun showGifts(pages: Int, list: ArrayList<LoveGift>?)
        fun showMoreGifts(pages: Int, list: ArrayList<LoveGift>?)
        fun showLoadError(code: Int, message: String?)
        fun showLoadMoreError(code: Int, message: String?)
    }

    abstract class GiftListPresenter : BasePresenter<GiftListView, Destroyable>() {
        abstract fun loadGifts(orderBy: String?, page: Int, size: Int, categoryId: Int?)
    }
}
