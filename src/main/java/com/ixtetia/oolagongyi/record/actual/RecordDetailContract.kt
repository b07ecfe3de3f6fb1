/*
 * Sets out the contract between the record detail screen and its presenter. The view is a
 * SubscriberHolder with four callbacks. The presenter extends WeakReferenceHolder of that view and
 * offers three loaders, each ending in one of those callbacks.
 */
package com.ixtetia.oolagongyi.record.actual

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveActivityRecordDetail
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail

interface RecordDetailContract {

    interface View2 : SubscriberHolder {
        fun showError(code: Int, message: String?)

        fun showActivityDetail(loveRecordDgDetail: LoveActivityRecordDetail?)

        fun showProjectDetail(loveRecordDgDetail: LoveProjectRecordDetail?)

        fun showOrderDetail(orderDgDetail: OrderRecordDetail?)

    }

    abstract class Presenter : WeakReferenceHolder<RecordDetailContract.View2>() {

        /**
         * Unlike the other two loaders, this one takes its id as a String.
         */
        abstract fun loadOrderDetail(detailId: String)

        abstract fun loadActivityDetail(recordId: Int)

        abstract fun loadProjectDetail(recordId: Int)

    }
}
