/*
 * Fetches each kind of record detail from its own service and forwards the result, or the error
 * code and message, to the attached view. Each loader checks hasReference() first, creates a new
 * service object and subscribes with a ResultSubscriber built from the view's subscriber. The
 * callbacks check hasReference() again, so a response that arrives when no view is attached calls
 * nothing.
 */
package com.ixtetia.oolagongyi.record.actual

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.LoveActivityRecordDetail
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class RecordDetailPresenter : RecordDetailContract.Presenter() {

    override fun loadOrderDetail(detailId: String) {
        // With no view attached, no request is made and nothing is called back.
        if (hasReference()) {
            val dgMarketService = GiftApi()
            // reference?.subscriber is the CompositeDisposable that the view returns from
            // getSubscriber.
            dgMarketService.fetchOrderRecord(detailId).subscribe(object : ResultSubscriber<OrderRecordDetail>(reference?.subscriber) {
                override fun onSuccess(orderDgDetail: OrderRecordDetail?) {
                    if (hasReference()) {
                        // A null result is passed on as is, and each show method on the view
                        // handles null.
                        reference?.showOrderDetail(orderDgDetail)
                    }
                }

                // The server code goes on unchanged, so the view can tell the network-busy code
                // apart from other codes.
                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showError(code, msg)
                    }
                }
            })
        }
    }

    override fun loadActivityDetail(id: Int) {
        if (hasReference()) {
            val schoolActivityService = SchoolActivityService()
            // Same flow as loadOrderDetail, but with SchoolActivityService, and the result goes to
            // showActivityDetail.
            schoolActivityService.queryLoveActivityRecordDetail(id).subscribe(object : ResultSubscriber<LoveActivityRecordDetail>(reference?.subscriber) {
                override fun onSuccess(result: LoveActivityRecordDetail?) {
                    if (hasReference()) {
                        reference?.showActivityDetail(result)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showError(code, msg)
                    }
                }
            })
        }
    }

    override fun loadProjectDetail(id: Int) {
        if (hasReference()) {
            val projectService = ProjectService()
            // Same flow again, but with ProjectService, and the result goes to showProjectDetail.
            projectService.getRecordDetail(id).subscribe(object : ResultSubscriber<LoveProjectRecordDetail>(reference?.subscriber) {
                override fun onSuccess(result: LoveProjectRecordDetail?) {
                    if (hasReference()) {
                        reference?.showProjectDetail(result)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showError(code, msg)
                    }
                }
            })
        }
    }
}
