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
    /**
     * The kind values tag the four loads. They come back through onLoadError and pick the cast in
     * the cache fallback, so each must stay distinct.
     */
    abstract class WelfareBase : BasePresenter<WelfareView, Destroyable>() {
        val typeKind = 1
        val progressKind = 2
        val scrollKind = 3
        val topTopicKind = 0
        abstract fun loadTopicTypes()
        abstract fun loadTopFour()
        abstract fun loadScrollMessages()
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
        fun showProgress(list: List<ProgressBean>?, totalPage: Int)
        fun showScrollMessages(scrollMessages: List<ScrollMessageParent.ScrollMessage>?)
        /**
         * kind is one of the kind values. error is 0 when the failure came from a null response or
         * any scroll-message failure.
         */
        fun onLoadError(kind: Int, error: Int, message: String)
        fun isActive(): Boolean
    }

    /**
     * Adds per-kind success and failure callbacks on top of the base view; every kind argument
     * uses the same kind values.
     */
    interface NewWelfareView : WelfareView {
        fun showTopTopicsError(kind: Int, message: String?)
        fun showTypeChunks(data: List<List<TopicType>>?)
        fun showProgressList(kind: Int, list: List<ProgressBean>?)
        fun showTopTopicsFailure(kind: Int, message: String)
        fun showTypeFailure(kind: Int, message: String)
        fun showProgressMessage(kind: Int, message: String?)
        fun showProgressData(kind: Int, list: List<ProgressBean>?)
        fun showScrollFailure(kind: Int, message: String)
    }
}
