/*
 * Declares the presenter and view contracts for the welfare screens. WelfareBase and
 * NewWelfareBase carry the same section codes and the same four load methods, and differ only in
 * the view type they bind; WelfarePresenter extends WelfareBase. WelfareView reports every failure
 * through one onLoadError keyed by a section code, while NewWelfareView has a separate error
 * callback for each section.
 */
package com.ixtetia.oolagongyi.main.newWelfare

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList

interface contract {
    abstract class WelfareBase : BasePresenter<WelfareView, Destroyable>() {
        /**
         * Section codes passed to onLoadError and matched in the presenter's cache fallback. They
         * must stay distinct, and NewWelfareBase repeats the same values.
         */
        val typeKind = 1
        val progressKind = 2
        val scrollKind = 3
        val topTopicKind = 0
        abstract fun loadTopicTypes()
        abstract fun loadTopFour()
        abstract fun loadScrollMessages()
        /**
         * WelfarePresenter takes projectId here but sends null to the API.
         */
        abstract fun loadProgress(page: Int, pageSize: Int, projectId: Int?)
    }

    abstract class NewWelfareBase : BasePresenter<NewWelfareView, Destroyable>() {
        val typeKind = 1
        val progressKind = 2
        val scrollKind = 3
        val topTopicKind = 0
        abstract fun loadTopicTypes()
        abstract fun loadTopFour()
        abstract fun loadScrollMessages()
        abstract fun loadProgress(page: Int, pageSize: Int, projectId: Int?)
    }

    interface WelfareView : HasSubscriber {
        fun showTopTopics(data: TopicTypeList<TopTopic>?, total: Int)
        fun showTopicTypes(data: TopicTypeList<TopicType>?)
        /**
         * The cached fallback passes 1 as totalPage.
         */
        fun showProgress(list: List<ProgressBean>?, totalPage: Int)
        fun showScrollMessages(scrollMessages: List<ScrollMessageParent.ScrollMessage>?)
        /**
         * kind is one of the section codes. error is 0 with an empty message when the response
         * body was null.
         */
        fun onLoadError(kind: Int, error: Int, message: String)
        fun isActive(): Boolean
    }

    /**
     * The welfare tab page (MainNewWelfareFragment2): one success and one failure callback for each
     * of its four sections. Errors carry the server code and message.
     */
    interface NewWelfareView : HasSubscriber {
        /** Topic types split into rows of five. */
        fun showTopicTypeRows(rows: List<List<TopicType>>?)
        fun showTopicTypesError(code: Int, message: String?)

        fun showTopTopics(data: TopicTypeList<TopTopic>?, total: Int)
        fun showTopTopicsError(code: Int, message: String?)

        fun showScrollMessages(scrollMessages: List<ScrollMessageParent.ScrollMessage>?)
        fun showScrollMessagesError(code: Int, message: String?)

        /** pages is the server's page count; the first page replaces the list. */
        fun showFirstProgressPage(pages: Int, list: List<ProgressBean>?)
        fun showNextProgressPage(pages: Int, list: List<ProgressBean>?)
        fun showProgressError(code: Int, message: String?)
        /**
         * Later-page failures have their own callback, separate from a failed first load.
         */
        fun showNextProgressError(code: Int, message: String?)

        fun isActive(): Boolean
    }
}
