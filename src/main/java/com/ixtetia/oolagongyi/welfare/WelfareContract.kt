/*
 * Defines how the welfare screen and its presenter talk to each other: the Presenter holds the
 * View and issues load calls, and each call answers through the matching show or error method on
 * the View. Project loads report page 1 through showFirstPage or showFirstPageError, and later
 * pages through appendPage or showNextPageError.
 */
package com.ixtetia.oolagongyi.welfare

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean

interface WelfareContract {
    interface View : SubscriberHolder {
        fun showNextPageError(code: Int, message: String?)

        fun showFirstPageError(code: Int, message: String?)

        fun showCategoriesError(code: Int, message: String?)

        fun showDonations(donations: MutableList<Donation>)

        fun showCategories(categories: List<WelfareCategory>?)

        fun showFirstPage(pages: Int, list: MutableList<OlaWelfareBean>?)

        fun appendPage(pages: Int, list: MutableList<OlaWelfareBean>?)

        fun showDonationsError(code: Int, message: String)

        /**
         * The count arrives as text, so the presenter can send "-" when the lookup fails.
         */
        fun showOolaBeans(count: String)
    }

    abstract class Presenter : WeakReferenceHolder<View>() {
        abstract fun loadProjects(page: Int, size: Int, categoryId: Int?)

        abstract fun loadProjectsByCategory(page: Int, size: Int)

        abstract fun loadDonations()

        abstract fun loadOolaBeans()

        abstract fun loadCategories()
    }
}
