/*
 * Runs each search-screen request as a repository call whose ResultSubscriber is tied to the
 * view's subscriber, then forwards the outcome to the matching SearchView callback. Most requests
 * check that the view is alive both before the call and again in the callback, because the
 * response can arrive after the view has gone. The fan-group callbacks check view.isActive()
 * instead. A new repository instance is created per request, and the presenter holds no state
 * between calls.
 */
package com.ixtetia.oolagongyi.star.search

import android.text.TextUtils
import com.ixtetia.oolagongyi.api.StarFanClubRepository
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class StarSearchPresenter : SearchContract.SearchPresenter() {

    override fun onStart() {

    }

    /**
     * The presenter needs no model, so it returns a shared object whose onDestroy does nothing.
     */
    override fun getModel(): Destroyable = EmptyModel

    /**
     * A view callback runs only when both the base liveness check and isViewAttached hold.
     */
    override fun isViewAlive(): Boolean = super.isViewAlive() && isViewAttached


    override fun loadFanGroups(id: Int, page: Int, pageSize: Int) {
        // No liveness check guards the request itself, and view is dereferenced without a null
        // check, so this must be called while a view is attached.
        StarFanClubRepository().loadFanGroups(id.toString(), page, pageSize).subscribe(object: ResultSubscriber<ResultList<FanGroup>>(view.subscriber){
            override fun onSuccess(result: ResultList<FanGroup>?) {
                if (view.isActive()){
                    // The first argument is the result's total page count, not the requested page,
                    // and it becomes 0 when the result or its pages value is null.
                    view.showFanGroups(result?.pages?:0, result?.list)
                }
            }

            override fun onError(code: Int, msg: String?) {
                if (view.isActive()){
                    view.onFansLoadError(code, msg?: "")
                }
            }

        })
    }

    override fun loadRankList() {
        // This subscribes even with no view, because the subscriber gets view?.subscriber, which
        // may be null.
        StarFanClubRepository().loadStarIndex().subscribe(object : ResultSubscriber<StarIndexBean>(view?.subscriber) {
            override fun onSuccess(result: StarIndexBean?) {
                if (isViewAlive()) {
                    view?.showRankList(result?.rankList)
                }
            }

            override fun onError(code: Int, msg: String?) {

            }

        })
    }

    override fun searchStars(keyword: String, page: Int, pageSize: Int) {
        if (isViewAlive()) {
            // When the keyword is the literal text "null", an empty first page is shown and no
            // request is made.
            if (TextUtils.equals(keyword, "null")) {
                view?.showSearchResult(1, null)
                return
            }
            StarRepository().getAllStars(keyword, page, pageSize).subscribe(object : ResultSubscriber<ResultList<StarDetailParent.AllStar>>(view?.subscriber) {
                override fun onSuccess(result: ResultList<StarDetailParent.AllStar>?) {
                    if (isViewAlive()) {
                        var list: List<StarDetailParent.AllStar>? = null
                        // If the result is null, the view gets a null list and a page count of 1.
                        var pages = 1
                        if (result != null) {
                            list = result.list
                            pages = result.pages
                        }
                        // Page 1 replaces the shown results and any later page appends to them.
                        // For example, page 3 with 5 total pages calls showMoreResult(5, list).
                        if (page == 1) {
                            view?.showSearchResult(pages, list)
                        } else {
                            view?.showMoreResult(pages, list)
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (isViewAlive()) {
                        // Errors follow the same split: a first-page failure goes to onSearchError
                        // and a later-page failure to onSearchLoadError.
                        if (page == 1) {
                            view?.onSearchError(code, msg)
                        } else {
                            view?.onSearchLoadError(code, msg)
                        }
                    }
                }
            })
        }
    }

    /**
     * 获得星球详情
     */
    override fun loadStarDetail(keyword: String) {
        if (isViewAlive()) {
            StarRepository().getStarByName(keyword).subscribe(object : ResultSubscriber<StarDetailParent>(view?.subscriber) {
                override fun onSuccess(result: StarDetailParent?) {
                    if (isViewAlive()) {
                        // Only the starMessage part of the response is passed on, and it is null
                        // when the result is null.
                        view?.showStarMessage(result?.starMessage)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (isViewAlive()) {
                        view?.onStarDetailError(code, msg)
                    }
                }

            })
        }
    }

    override fun sendRequest(message: String, starMessageId: Int?, uuid: String?) {
        if (isViewAlive()) {
            // The response body is typed Any and is ignored; success alone triggers
            // onSubmitSuccess.
            StarRepository().updateStarMessage(message, starMessageId, uuid).subscribe(object : ResultSubscriber<Any>(view?.subscriber) {
                override fun onSuccess(result: Any?) {
                    if (isViewAlive()) {
                        view?.onSubmitSuccess()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (isViewAlive()) {
                        view?.onSubmitError(code, msg)
                    }
                }

            })
        }
    }

    private object EmptyModel : Destroyable {

        override fun onDestroy() {
        }
    }
}
