/*
 * Defines how the donation-record screen and its presenter talk to each other. The presenter holds
 * the view through WeakReferenceHolder and calls back View2 with records, the bean total or a
 * failure. Separate callbacks for the first page and for later pages let the view either replace
 * or extend its list.
 */
package com.ixtetia.oolagongyi.mine.donation

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.DonateInformation

interface DonationRecordContract {

    interface View2 : SubscriberHolder {

        /**
         * The presenter passes the total page count as the first argument, not the page that was
         * requested.
         */
        fun appendRecords(page: Int, list: List<DonateInformation?>?)
        fun showRecords(page: Int, list: List<DonateInformation?>?)
        /**
         * Sent for a failed page after the first, as opposed to onRecordsFailed for page 1.
         */
        fun onAppendFailed(code: Int, msg: String?)
        fun onRecordsFailed(code: Int, msg: String?)
        fun onBeanNumFailed(code: Int, msg: String?)
        fun showBeanNum(beans: Int)
    }


    abstract class Presenter : WeakReferenceHolder<View2>() {
        abstract fun loadRecords(page: Int, size: Int)
        abstract fun loadBeanNum()
    }
}
