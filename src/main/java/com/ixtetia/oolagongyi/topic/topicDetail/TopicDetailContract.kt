/*
 * Declares the topic detail presenter, which loads one topic's detail and a page of the topic
 * list, and its view, which receives each result or a failure code and message. The presenter
 * builds on AbstractActionBase and the view on ActionContract.
 */
package com.ixtetia.oolagongyi.topic.topicDetail

import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicBean
import com.ixtetia.oolagongyi.newInformation.action.abs.AbstractActionBase
import com.ixtetia.oolagongyi.newInformation.action.abs.ActionContract

interface TopicDetailContract {

    abstract class TopicDetailPresenter : AbstractActionBase<TopicDetailView>() {

        abstract fun loadTopicDetail(topicId: Int)

        abstract fun loadTopicList(page: Int, pageSize: Int)
    }

    interface TopicDetailView : ActionContract {

        fun showDetailFailed(code: Int, msg: String)

        fun showTopicsFailed(code: Int, msg: String)

        fun showTopicList(topics: List<Topic>)

        fun showTopicDetail(topicBean: TopicBean?)
    }
}
