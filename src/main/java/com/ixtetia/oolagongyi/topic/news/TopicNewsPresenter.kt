/*
 * Loads one page of topics from CommunityRepository and routes the result to the view, with the
 * page number deciding between replacing and appending. Page 1 is treated as a refresh: success
 * goes to showTopics and failure to showRefreshError. Any other page goes to appendTopics or
 * showLoadMoreError instead. Both callbacks do nothing once the view is no longer alive, and the
 * request is bound to the view's subscriber.
 */
package com.ixtetia.oolagongyi.topic.news

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

//主题更多presenter
class TopicNewsPresenter : TopicNewsContract.NewsPresenter() {

    override fun onStart() {
    }

    override fun loadTopics(page: Int, pageSize: Int) {
        CommunityRepository().getTopicList(page, pageSize, null)
                .subscribe(object : ResultSubscriber<ResultList<Topic>>(view?.subscriber) {
                    override fun onSuccess(t: ResultList<Topic>?) {
                        // A null result is dropped silently, with neither a show call nor an error
                        // call, so the view gets no response for that page.
                        if (!isViewAlive() || t == null) {
                            return
                        }
                        if (page == 1) {
                            view?.showTopics(t.pages, t.list)
                        } else {
                            view?.appendTopics(t.pages, t.list)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }
                        if (page == 1) {
                            view?.showRefreshError(code, msg)
                        } else {
                            view?.showLoadMoreError(code, msg)
                        }
                    }
                })
    }

    override fun getModel(): Destroyable? {
        return null
    }
}
