/*
 * Requests a certificate by id from a new UserRepository and forwards the result or the error to
 * the view, if the view is still held.
 */
package com.ixtetia.oolagongyi.cert

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CertificatePresenter : CertificateContract.CertificatePresenterBase() {
    override fun loadCertificate(id: Int) {
        UserRepository().getCertificateById(id).subscribe(object : ResultSubscriber<CertificateBean>(reference?.subscriber) {
            override fun onSuccess(bean: CertificateBean?) {
                // The check runs at delivery time because the held view reference may have been
                // cleared while the request was pending.
                if (hasReference()) {
                    reference?.showCertificate(bean)
                }
            }

            override fun onError(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showError(code, message)
                }
            }

        })
    }

}
