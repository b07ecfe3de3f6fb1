/*
 * Declares the presenter and view roles for a paged topic list. The presenter's loadTopics fetches
 * one page. The view receives either a full set or an appended set with a page count, or a refresh
 * or load-more error with a code and message.
 */
package com.ixtetia.oolagongyi.topic.news

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic

interface TopicNewsContract {

    abstract class NewsBasePresenter : WeakReferenceHolder<SubscriberHolder>()

    abstract class NewsPresenter : BasePresenter<NewsView, Destroyable>() {

        abstract fun loadTopics(page: Int, pageSize: Int)
    }

    interface NewsView : HasSubscriber {

        fun showTopics(pages: Int, topics: List<Topic>?)

        fun showRefreshError(code: Int, msg: String?)

        fun showLoadMoreError(code: Int, msg: String?)

        fun appendTopics(pages: Int, topics: List<Topic>?)

        fun isActive(): Boolean
    }
}
