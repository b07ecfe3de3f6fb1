/*
 * Defines the contract between the reward list screen and its presenter. The view gets results
 * split into first-page and load-more callbacks, and the presenter holds the view through
 * WeakReferenceHolder and exposes one paged request.
 */
package com.ixtetia.oolagongyi.gift.recycle

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward

interface RecycleGetGiftContract {

    interface RecycleGiftView : SubscriberHolder {
        fun onFirstPageError(errorCode: Int, msg: String?)

        fun onLoadMoreError(errorCode: Int, msg: String?)

        /**
         * pages is the total page count, which the view compares with its page index.
         */
        fun onFirstPageLoaded(pages: Int, list: List<RecycleReward>?)

        fun onLoadMoreSuccess(pages: Int, list: List<RecycleReward>?)
    }

    abstract class RecycleGiftPresenterBase : WeakReferenceHolder<RecycleGiftView>() {
        abstract fun requestPage(page: Int, pageSize: Int)
    }
}
