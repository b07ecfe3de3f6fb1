/*
 * Loads the agreement text for ProtocolInfoActivity through a single InstitutionApi search and
 * forwards the result to the weakly held view.
 */
package com.ixtetia.oolagongyi.protocol

import com.ixtetia.oolagongyi.api.InstitutionApi
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ProtocolInfoPresenter : ProtocolContract.ProtocolPresenterBase() {

    override fun loadAgreement() {
        // The request and each callback first check that the view is still held, since it may be
        // gone by the time the response arrives.
        if (!hasReference()) return
        val mView = reference
        val mApi = InstitutionApi()
        // A fixed search for one result; the text is the content of the first extends field of the
        // first institution.
        mApi.searchInstitutions("cashrecycle", "agreement", 1, 1)
            .subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(mView?.subscriber) {
                override fun onSuccess(result: ResultList<IndexInstitution>?) {
                    if (!hasReference()) return
                    var content = ""
                    val list = result?.list
                    if (!list.isNullOrEmpty() && list.size > 0) {
                        // A missing institution or extends field is caught and logged, leaving
                        // content empty, so the view still gets showContent with an empty string
                        // rather than an error.
                        try {
                            val institution = list[0]
                            val extendsField = institution.extendsFieldList[0]
                            content = extendsField.content
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    reference?.showContent(content)
                }

                override fun onError(errorCode: Int, message: String) {
                    if (!hasReference()) return
                    reference?.showError(errorCode, message)
                }
            })
    }

}
