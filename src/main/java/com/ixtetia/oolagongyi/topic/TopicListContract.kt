/*
 * Defines how the topic list view and its presenter talk to each other. The presenter reports
 * page-1 results through refreshTopics or showError and later pages through appendTopics or
 * showLoadMoreError. Both result methods receive the total page count, not the page that was
 * requested.
 */
package com.ixtetia.oolagongyi.topic

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic

/**
 * @desc: 全部话题列表的 View-Presenter-Model
 */
interface TopicListContract {

    interface TopicListView : HasSubscriber {

        fun showError(code: Int, message: String?)

        fun appendTopics(page: Int, list: List<Topic>?)


        fun showLoadMoreError(code: Int, message: String?)

        fun refreshTopics(page: Int, list: List<Topic>?)

        /**
         * 当前Fragment是否已经Add
         */
        fun isActive(): Boolean
    }

    abstract class TopicListPresenter : BasePresenter<TopicListView, Destroyable>() {

        abstract fun loadTopics(page: Int, pageSize: Int)
    }
}
