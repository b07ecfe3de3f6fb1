/*
 * Sends a cartridge send-back application through RecycleService and reports the result back to
 * the attached view. Success goes to onReload, and failure goes to onActionError with the code and
 * message.
 */
package com.ixtetia.oolagongyi.cartridge.back

import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.cartridge.CartridgeContract
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ApplyMoHeSendBackPresenter : CartridgeContract.AbstractCartridgeActionPresenter() {

    private val service: RecycleService by lazy {
        RecycleService()
    }

    override fun submitData(orderId: String?, sendBackType: Int?) {
        // With no view attached, no request is sent.
        if (!hasReference()) {
            return
        }
        service.applyMoHeSendBack(orderId, sendBackType).subscribe(object : ResultSubscriber<String>(reference?.getSubscriber()) {
            override fun onSuccess(t: String?) {
                // Success is delivered only if a view is still attached; the error path just skips
                // the call when reference is null.
                if (hasReference()) {
                    reference?.onReload()
                }
            }

            override fun onError(code: Int, msg: String?) {
                reference?.onActionError(code, msg)
            }
        })
    }

}
