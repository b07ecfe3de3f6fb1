/*
 * Loads a dynamic's detail and sends a like for it on behalf of a view held through
 * WeakReferenceHolder. Both requests start only when hasReference() is true. The detail callbacks
 * check hasReference() again before calling showDetail or showDetailError, since the view may be
 * gone by the time the response arrives.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * 动态详情
 */
class DynamicDetailPresenterImpl :  DynamicDetailContract.DynamicDetailBasePresenter() {

    override fun loadDetail(dynamicId: Int) {
        if (hasReference()){
           // The view is read once here only for its subscriber; the callbacks read reference
           // again, so they reach whichever view is held when the response comes in.
           val detailView = reference
            CommunityRepository().getDynamicDetail(dynamicId)
                .subscribe(object : ResultSubscriber<DynamicDetail>(detailView?.subscriber) {
                    override fun onSuccess(data: DynamicDetail?) {
                        if (hasReference()){
                            reference?.showDetail(data)
                        }
                    }

                    override fun onFailure(code: Int, errorInfo: String?) {
                        if (hasReference()){
                            reference?.showDetailError(code, errorInfo)
                        }
                    }
                })
        }
    }

    override fun sendLike(dynamicId: Int) {
        if (hasReference()){
            // Makes the same addLike(1, dynamicId) call as ActivityPresenterImpl.toggleLike;
            // neither callback below calls the view.
            CommunityRepository().addLike(1, dynamicId).subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
                override fun onSuccess(data: Any?) {

                }

                override fun onFailure(code: Int, errorInfo: String?) {
                }

            })
        }
    }
}
