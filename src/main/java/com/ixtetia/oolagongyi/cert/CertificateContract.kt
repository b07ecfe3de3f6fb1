/*
 * Defines the certificate screen's MVP pair: a view that shows a certificate or an error code and
 * message, and a presenter that loads by id while holding the view through WeakReferenceHolder.
 */
package com.ixtetia.oolagongyi.cert

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean

interface CertificateContract {
    interface CertificateView : SubscriberHolder {
        /**
         * 证书信息
         */
        fun showCertificate(bean: CertificateBean?)

        /**
         * 错误信息
         */
        fun showError(code: Int, message: String?)
    }

    abstract class CertificatePresenterBase : WeakReferenceHolder<CertificateView>() {
        abstract fun loadCertificate(id: Int)
    }
}
