/*
 * Pairs the record-list view callbacks with an abstract presenter held through a weak reference. A
 * loadPage result is routed to the first-page or next-page callbacks, and the separate error
 * callbacks carry a code and a message.
 */
package com.ixtetia.oolagongyi.carbon

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Carbon

interface CarbonRecordContract {
    interface View2 : SubscriberHolder {
        fun onFirstPageLoaded(list: List<Carbon>?, pages:Int)

        fun onFirstPageError(code: Int, msg: String?)

        fun onNextPageLoaded(list: List<Carbon>?, pages: Int)

        fun onNextPageError(code: Int, msg: String?)
    }

    abstract class Presenter : WeakReferenceHolder<View2>() {
        abstract fun loadPage(page: Int, size: Int)
    }
}
