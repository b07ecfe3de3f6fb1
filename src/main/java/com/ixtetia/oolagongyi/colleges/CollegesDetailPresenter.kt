/*
 * Fetches a campus activity's detail through a lazily created SchoolActivityService and passes the
 * result or the error to the attached view.
 */
package com.ixtetia.oolagongyi.colleges

import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CollegesDetailPresenter : CollegesContract.InformationPresenter() {
    private val service by lazy { SchoolActivityService() }

    override fun loadInformation(activityId: Int?) {
        // Nothing is requested when no view is held. Each callback checks again because the view
        // may be released while the request runs.
        if (hasReference()) {
            service.queryActivityDetail(activityId).subscribe(object : ResultSubscriber<SchoolInformation>(reference?.subscriber) {
                override fun onSuccess(information: SchoolInformation?) {
                    if (hasReference()) {
                        reference?.showInformation(information)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.showInformationError(code, message)
                    }
                }

            })
        }
    }
}
