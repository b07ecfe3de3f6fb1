/*
 * Fetches one page of a topic's photos from `CommunityRepository` and forwards the result or the
 * error to the attached `ListView`. `hasReference` is checked before the request and again in each
 * callback, because the view may be gone by the time the response arrives; in that case the result
 * is dropped.
 */
package com.ixtetia.oolagongyi.star.fans.photo

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * 明星名人 - 相册
 */
class FansPhotoPresenter : FansPhotoContract.ListPresenter() {

    private val service by lazy { CommunityRepository() }

    override fun loadPhotos(topicId: Int, page: Int, pageSize: Int) {
        if (!hasReference()) return
        service.getCommunityPhotos(topicId, 0, page, pageSize)
                .subscribe(object : ResultSubscriber<ResultList<CommunityPhoto>>(reference?.subscriber) {
                    override fun onSuccess(t: ResultList<CommunityPhoto>?) {
                        if (!hasReference()) return
                        if (null != t) {
                            reference?.showPhotos(t.list, t.pages)
                        } else {
                            // A missing response is reported as no photos with 0 pages, which the
                            // grid treats as an empty result.
                            reference?.showPhotos(null, 0)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        if (!hasReference()) return
                        reference?.showError(code, message)
                    }
                })
    }

}
