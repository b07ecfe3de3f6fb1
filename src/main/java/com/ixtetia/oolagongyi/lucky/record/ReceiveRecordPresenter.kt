/*
 * Implements the record presenter by loading a winning detail from PrizeRepository and forwarding
 * the outcome to the attached view. Success goes to showWinningInfo and failure to showError. The
 * view's subscriber container is handed to ResultSubscriber.
 */
package com.ixtetia.oolagongyi.lucky.record

import com.ixtetia.oolagongyi.api.PrizeRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ReceiveRecordPresenter : RecordContract.RecordPresenter() {

    /**
     * The repository is created lazily on the first fetch and reused afterwards.
     */
    private val service by lazy { PrizeRepository() }

    override fun fetchWinningInfo(id: Int) {
        // With no view attached, nothing is requested at all.
        if (hasReference()) {
            reference.let {
                service.fetchWinningDetail(id).subscribe(object : ResultSubscriber<WinningInfo>(it?.getSubscriber()) {
                    override fun onSuccess(t: WinningInfo?) {
                        // The view is checked again when the result arrives, because the request
                        // finishes some time after it was started.
                        if (hasReference()) {
                            reference?.showWinningInfo(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (hasReference()) {
                            reference?.showError(code, msg)
                        }
                    }
                })
            }
        }
    }
}
