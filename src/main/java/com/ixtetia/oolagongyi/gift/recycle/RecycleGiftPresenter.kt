/*
 * Fetches one page of rewards from RecycleService with the fixed type value 73. Each item is then
 * prepared through RxUtils before the page is handed back to the view. Page 1 goes to the
 * first-page callbacks and any other page to the load-more callbacks, for both success and error.
 * Every callback rechecks hasReference, so nothing is delivered once the view reference is gone.
 */
package com.ixtetia.oolagongyi.gift.recycle

import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class RecycleGiftPresenter : RecycleGetGiftContract.RecycleGiftPresenterBase() {

    private val api: RecycleService by lazy {
        RecycleService()
    }

    override fun requestPage(page: Int, pageSize: Int) {
        if (!hasReference()) {
            return
        }
        // The subscription is registered with the view's subscriber, which the activity supplies
        // as its CompositeDisposable.
        api.queryRewardsPaged(73, page, pageSize).subscribe(object : ResultSubscriber<ResultList<RecycleReward>>(reference?.subscriber) {
            override fun onSuccess(list: ResultList<RecycleReward>?) {
                if (!hasReference()) {
                    return
                }
                processPage(page, 73, list)
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (!hasReference()) {
                    return
                }
                if (page == 1) {
                    reference?.onFirstPageError(errorCode, msg)
                } else {
                    reference?.onLoadMoreError(errorCode, msg)
                }
            }
        })
    }

    /**
     * A null result returns without calling back to the view at all.
     */
    private fun processPage(page: Int, type: Int, resultList: ResultList<RecycleReward>?) {
        if (resultList == null) {
            return
        }
        // getValue runs initProductCatGroup with the same type value on each item and returns the
        // list. setValue then delivers that list together with resultList.pages to the callback
        // chosen by page number.
        RxUtils.requestData(object : ValueHolder<List<RecycleReward>> {
            override fun getValue(): List<RecycleReward>? {
                resultList.list?.forEach { item ->
                    item.initProductCatGroup(type)
                }
                return resultList.list
            }

            override fun setValue(list: List<RecycleReward>?) {
                if (!hasReference()) {
                    return
                }
                if (page == 1) {
                    reference?.onFirstPageLoaded(resultList.pages, list)
                } else {
                    reference?.onLoadMoreSuccess(resultList.pages, list)
                }
            }

            // Has nothing to release here.
            override fun clear() {
            }
        }, reference?.subscriber)
    }
}
