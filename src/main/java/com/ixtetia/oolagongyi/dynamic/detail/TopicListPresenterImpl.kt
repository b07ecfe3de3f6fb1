/*
 * Loads one page of topics and hands the list, or the error code and message, to TopicListView.
 * The request starts only while the view is alive, and the callbacks check liveness again before
 * calling the view. getModel returns a shared object whose onDestroy does nothing.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class TopicListPresenterImpl : DynamicDetailContract.TopicListPresenter() {
    override fun onStart() {}

    override fun getModel(): Destroyable = TopicLifecycleHolder

    override fun loadTopics(page: Int, size: Int) {
        if (isViewAlive){
            // page and size go straight to the repository.
            CommunityRepository().getTopicList(page, size, null).subscribe(object : ResultSubscriber<ResultList<Topic>>(view.subscriber) {

                override fun onSuccess(data: ResultList<Topic>?) {
                    if (isViewAlive){
                        // A null response still calls showTopics, with null, so the view always
                        // gets a result call on success and can tell that apart from an empty
                        // list.
                        if (data != null){
                            view.showTopics(data.list)
                        }else{
                            view.showTopics(null)
                        }
                    }
                }

                override fun onFailure(code: Int, errorInfo: String?) {
                    if (isViewAlive){
                        view.showTopicsError(code, errorInfo)
                    }
                }
            })
        }
    }

    /**
     * Holds no fields, so it can be shared by all presenter instances without carrying state
     * between them.
     */
    private object TopicLifecycleHolder : Destroyable {
        override fun onDestroy() {

        }
    }
}
