/*
 * Fetches one page of topics from IndexApi and passes the result to the view held by weak
 * reference. The reference is checked before the request and again in each callback, because the
 * view may be gone by the time the response arrives. The requested page number picks which
 * callbacks run: page 1 goes to showFirstPage or showFirstPageError, and any other page goes to
 * appendTopics or showLoadError.
 */
package com.ixtetia.oolagongyi.main.newWelfare.TopicList

import com.ixtetia.oolagongyi.api.IndexApi
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class TopicListPresenter : TopicListContract.Presenter() {

    override fun loadTopics(page: Int, size: Int) {
        if (!hasReference()) {
            return
        }
        val view: TopicListContract.View? = getReference()
        // The subscriber is given the view's subscriber holder, which the activity supplies from
        // getCompositeDisposable.
        IndexApi().fetchTopTopicList(page, size).subscribe(object : ResultSubscriber<ResultList<TopTopic>?>(view?.getSubscriber()) {

            override fun onSuccess(t: ResultList<TopTopic>?) {
                if (!hasReference()) {
                    return
                }
                var list: List<TopTopic>? = null
                // A null result keeps pages at 1 and list at null. For example, page 1 then calls
                // showFirstPage(1, null), which the activity shows as an empty list, while page 3
                // calls appendTopics(1, null), which only stops the refresh.
                var pages: Int = 1
                if (t != null) {
                    list = t.list
                    pages = t.pages
                }
                if (page == 1) {
                    getReference()?.showFirstPage(pages, list)
                } else {
                    getReference()?.appendTopics(pages, list)
                }
            }

            override fun onFailure(code: Int, errMsg: String?) {
                if (!hasReference()) {
                    return
                }
                if (page == 1) {
                    getReference()?.showFirstPageError(code, errMsg)
                } else {
                    getReference()?.showLoadError(code, errMsg)
                }
            }
        })
    }
}
