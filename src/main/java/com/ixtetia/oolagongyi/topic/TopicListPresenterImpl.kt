/*
 * Fetches one page of topics from CommunityRepository and routes the result to the view according
 * to the page number. It has no model and onStart does nothing, so loadTopics is all the work it
 * does.
 */
package com.ixtetia.oolagongyi.topic

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * @desc: 话题列表的 Presenter实现类
 */
class TopicListPresenterImpl : TopicListContract.TopicListPresenter() {
    override fun getModel(): Destroyable? {
        return null
    }

    override fun onStart() {

    }

    override fun loadTopics(page: Int, pageSize: Int) {
        val communityRepository = CommunityRepository()
        communityRepository.getTopicList(page, pageSize, null)
                .subscribe(object : ResultSubscriber<ResultList<Topic>>(view?.getSubscriber()) {
                    override fun onSuccess(data: ResultList<Topic>?) {
                        // Results are dropped once the view is no longer alive, so a closed screen
                        // gets no callbacks.
                        if (this@TopicListPresenterImpl.isViewAlive()) {
                            // A missing response is reported as a single page with a null list.
                            val pages = data?.let { data.pages } ?: 1
                            val list = data?.list
                            // Page 1 replaces the list and any later page extends it; the failures
                            // below are split the same way.
                            if (page == 1) {
                                view?.refreshTopics(pages, list)
                            } else {
                                view?.appendTopics(pages, list)
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        if (this@TopicListPresenterImpl.isViewAlive()) {
                            if (page == 1) {
                                view?.showError(errorCode, message)
                            } else {
                                view?.showLoadMoreError(errorCode, message)
                            }
                        }

                    }
                })
    }
}
