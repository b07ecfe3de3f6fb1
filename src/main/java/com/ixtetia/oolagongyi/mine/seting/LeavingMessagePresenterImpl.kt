/*
 * Submits a message through FeedbackApi and uploads local image paths through the
 * OssCredentialManager singleton, reporting each outcome to the view. uploadImages folds the
 * returned URLs into one comma-joined string for onImagesUploaded. That is the same single-String
 * shape that submitLeavingMessage takes for reasonImgs.
 */
package com.ixtetia.oolagongyi.mine.seting

import com.ixtetia.oolagongyi.api.FeedbackApi
import com.ixtetia.oolagongyi.oss.OssCredentialManager
import com.ixtetia.oolagongyi.oss.UploadResultListener
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class LeavingMessagePresenterImpl : LeavingMessageContract.LeavingMessagePresenter() {
    override fun submitLeavingMessage(leavingMessage: String, reasonImgs: String) {
        FeedbackApi().submitLeavingMessage(leavingMessage, reasonImgs)
                .subscribe(object : ResultSubscriber<Any>(reference?.getSubscriber()) {
                    override fun onSuccess(result: Any?) {
                        reference?.onLeavingMessageSuccess(result)
                    }

                    override fun onError(code: Int, message: String?) {
                        reference?.onLeavingMessageFailed(code, message)
                    }

                })
    }

    /**
     * 上传图片
     * @param list MutableList<String>
     */
    override fun uploadImages(list: MutableList<String>) {
        // Collects the uploaded URLs. It is created once per uploadImages call, so results from
        // separate calls never mix.
        val builder = StringBuilder()
        val mUploadManager = OssCredentialManager.getInstance()
        // reference!! throws if the view is null when the upload starts. The callbacks run later
        // and check hasReference before calling back.
        mUploadManager.uploadFiles(reference!!.getSubscriber(), list,
                object : UploadResultListener {
                    override fun onSuccess(imageUrls: MutableList<String>?) {
                        imageUrls?.let {

                            // Every URL gets a trailing comma, so two URLs a and b give "a,b,". An
                            // empty list reports an empty string, and a null list reports nothing.
                            for (index in 0..imageUrls.size-1) {
                                builder.append(imageUrls[index])
                                builder.append(",")
                            }
                            if (hasReference()){
                                reference!!.onImagesUploaded(builder.toString())
                            }
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            reference!!.showUploadError(code, message)
                        }

                    }
                })
    }

}
