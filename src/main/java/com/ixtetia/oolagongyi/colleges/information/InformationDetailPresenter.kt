/*
 * Fetches a single SchoolInformation by id through SchoolActivityService and passes either the
 * result or the failure to the attached DetailView. hasReference is checked before the request and
 * again in each callback, so a view that detached while the request was in flight gets no call.
 * The request is registered with the view's disposable container.
 */
package com.ixtetia.oolagongyi.colleges.information

import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class InformationDetailPresenter : SchoolInformationContract.DetailPresenter() {

    private val apiLazy by lazy { SchoolActivityService() }

    override fun loadInformation(informationId: Int?) {
        if(hasReference()) {
            apiLazy.querySchoolInformationDetail(informationId).subscribe(object : ResultSubscriber<SchoolInformation>(reference?.getSubscriber()){
                override fun onSuccess(information: SchoolInformation?) {
                    if(hasReference()) {
                        reference?.showInformation(information)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    if(hasReference()) {
                        reference?.onLoadError(code,message)
                    }
                }
            })
        }
    }

}
