/*
 * Loads one page of likers for a target and routes the result back to the like view. loadLikers
 * asks CommunityRepository for the page and subscribes with the view's CompositeDisposable. The
 * page number decides whether the view replaces or appends data, and whether an error shows in the
 * list area or only as a toast. getModel returns NoOpCallback, so this presenter has no model to
 * tear down.
 */
package com.ixtetia.oolagongyi.dynamic.detail.like

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeBean
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailContract
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

internal class LikePresenter : DynamicDetailContract.LikePresenter() {

    override fun getModel(): Destroyable {
        return NoOpCallback
    }

    override fun isViewAlive(): Boolean {
        // Also requires the fragment to be added, so replies that arrive after it is detached are
        // dropped.
        return super.isViewAlive() && view.isActive()
    }

    override fun onStart() {

    }

    override fun loadLikers(targetId: Int, targetType: Int, page: Int, pageSize: Int) {
        // When the view is not alive, no request is made and no view callback follows.
        if (isViewAlive()) {
            val observable = CommunityRepository().getLikeList(page, pageSize, targetType, targetId)
            observable.subscribe(object : ResultSubscriber<ResultList<LikeBean>>(view.subscriber) {
                override fun onSuccess(result: ResultList<LikeBean>?) {
                    if (isViewAlive()) {
                        // A null result yields a null list and a page count of 1.
                        val list = result?.list as ArrayList<LikeBean>?
                        val pages = result?.pages ?: 1
                        // Page 1 replaces the list; any other page appends.
                        if (page == 1) {
                            view.showLikers(pages, list)
                        } else {
                            view.showMoreLikers(pages, list)
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (isViewAlive()) {
                        // Page-1 errors go to showLikeStatusError, which shows the message in the
                        // list area; later pages get showLikeFailure, which only shows a toast.
                        if (page == 1) {
                            view.showLikeStatusError(code, msg)
                        } else {
                            view.showLikeFailure(code, msg)
                        }
                    }
                }
            })
        }

    }
}
