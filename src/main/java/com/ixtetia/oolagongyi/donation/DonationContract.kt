/*
 * Declares the view and presenter contract for the paged donation list. The view gets first-page
 * results and load-more results through separate callbacks, with errors split the same way. The
 * presenter holds the view through WeakReferenceHolder and exposes a single paged load call.
 */
package com.ixtetia.oolagongyi.donation

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation

interface DonationContract {

    interface DonationView : SubscriberHolder {
        fun onFirstPageLoaded(page: Int, dataList: MutableList<Donation>?)
        fun onMoreLoaded(page: Int, dataList: MutableList<Donation>?)
        fun onFirstPageError(code: Int?, msg: String?)
        fun onMoreError(code: Int?, msg: String?)
    }

    abstract class DonationPresenter :
        WeakReferenceHolder<DonationContract.DonationView>() {
        abstract fun loadDonations(page: Int, pageSize: Int)
    }
}
