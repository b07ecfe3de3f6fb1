/*
 * Pairs an abstract presenter, tied to its view through WeakReferenceHolder, for uploading images
 * and submitting a message with image references. The view callbacks cover submit success or
 * failure and upload result or error.
 */
package com.ixtetia.oolagongyi.mine.seting

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface LeavingMessageContract {

    abstract class LeavingMessagePresenter : WeakReferenceHolder<LeavingMessageView>() {
        abstract fun submitLeavingMessage(leavingMessage: String, reasonImgs: String)
        abstract fun uploadImages(list: MutableList<String>)
    }

    interface LeavingMessageView : SubscriberHolder {

        fun onLeavingMessageSuccess(result: Any?)

        fun onLeavingMessageFailed(errorCode: Int, message: String?)

        fun onImagesUploaded(imageUrls: String?)

        fun showUploadError(code: Int, message: String?)

    }

}
