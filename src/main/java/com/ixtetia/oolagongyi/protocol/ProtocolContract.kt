/*
 * Declares the agreement screen's contract: the presenter holds its view by weak reference and
 * loads the text, and the view receives either the content or an error.
 */
package com.ixtetia.oolagongyi.protocol

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface ProtocolContract {
    interface ProtocolView: SubscriberHolder {
        /**
         * 错误提示
         */
        fun showError(errorCode: Int, message: String?)

        /**
         * 展示协议内容
         */
        fun showContent(content: String?)
    }

    abstract class ProtocolPresenterBase() : WeakReferenceHolder<ProtocolView>() {
        /**
         * 加载协议内容
         */
        abstract fun loadAgreement()
    }
}
