/*
 * Declares what the topic-publishing view must offer and the presenter base, which holds its view
 * through WeakReferenceHolder and exposes the single publishTopic operation.
 */
package com.ixtetia.oolagongyi.topic.newTopic

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface NewTopicContract {
    interface NewTopicView : SubscriberHolder {
        fun onSubmitSuccess(data: Any?)
        fun isActive(): Boolean
        fun showError(code: Int, message: String)
    }

    abstract class NewTopicPresenterBase : WeakReferenceHolder<NewTopicView>() {
        abstract fun publishTopic(topicTitle: String, topicContent: String)
    }
}
