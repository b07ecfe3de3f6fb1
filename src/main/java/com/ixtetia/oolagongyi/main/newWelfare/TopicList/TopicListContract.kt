/*
 * Defines the contract between the topic list screen and its presenter. The presenter holds the
 * view through WeakReferenceHolder. The view gets first-page and later-page results through
 * separate callbacks, plus a matching error callback for each case.
 */
package com.ixtetia.oolagongyi.main.newWelfare.TopicList

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic

interface TopicListContract {

    interface View : SubscriberHolder {

        fun showFirstPage(pages: Int, list: List<TopTopic>?)

        fun showFirstPageError(code: Int, message: String?)

        fun showLoadError(code: Int, message: String?)

        fun appendTopics(pages: Int, list: List<TopTopic>?)

    }

    abstract class Presenter : WeakReferenceHolder<View>() {

        abstract fun loadTopics(page: Int, size: Int)

    }

}
