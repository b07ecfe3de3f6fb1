/*
 * Uploads a topic's title and content through CommunityRepository and forwards the result to the
 * attached view. ResultSubscriber is given the view's subscriber, or null when no view is held.
 */
package com.ixtetia.oolagongyi.topic.newTopic

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class NewTopicPresenter : NewTopicContract.NewTopicPresenterBase() {
    override fun publishTopic(topicTitle: String, topicContent: String) {
        CommunityRepository().uploadTopic(topicTitle, topicContent)
            .subscribe(object : ResultSubscriber<Any>(getReference()?.subscriber) {
                override fun onSuccess(data: Any?) {
                    if (hasReference()) {
                        getReference()?.onSubmitSuccess(data)
                    } else {
                        getReference()?.showError(0, "")
                    }
                }

                // Errors always reach the view with code 0, whatever errorCode was, and a null
                // message becomes an empty string.
                override fun onError(errorCode: Int, errorMessage: String?) {
                    if (hasReference()) {
                        getReference()?.showError(0, errorMessage ?: "")
                    }
                }
            })
    }
}
