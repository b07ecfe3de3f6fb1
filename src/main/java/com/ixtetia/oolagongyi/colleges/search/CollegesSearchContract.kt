/*
 * Declares the view and presenter pairs for college search. One pair serves the activity:
 * SearchView, with a presenter held by weak reference. The other serves the result fragment:
 * SearchResultView, with SearchPresenter, which hands back either a school list or an error code
 * and message.
 */
package com.ixtetia.oolagongyi.colleges.search

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool

/**
 *@description:搜索页View
 */
interface CollegesSearchContract {

    interface SearchView
        : SubscriberHolder {

    }

    abstract class BaseSearchPresenter : WeakReferenceHolder<SearchView>()

    interface SearchResultView
        : HasSubscriber {
        // The presenter checks this before every callback, so a view that is no longer usable gets
        // no updates.
        fun isActive(): Boolean
        // A null or empty list means no school matched.
        fun showResults(list: MutableList<RecycleSchool>?)
        fun showError(code: Int, message: String?)
    }

    abstract class SearchPresenter : BasePresenter<SearchResultView, Destroyable>() {

        abstract fun search(keyword: String)

    }

}
