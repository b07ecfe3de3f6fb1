/*
 * Runs the three requests behind the prize claim screen and forwards each result to the matching
 * view callback. Every method returns at once when no view is held, and checks again in the
 * callbacks, since responses come back after the call; the view's subscriber is passed to each
 * request.
 */
package com.ixtetia.oolagongyi.lucky.receive

import com.ixtetia.oolagongyi.api.AddressRepository
import com.ixtetia.oolagongyi.api.PrizeRepository
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class AwardReceivePresenter : ReceiveContract.Presenter() {

    /**
     * The repositories are built only when a request first needs them.
     */
    private val addressApiLazy = lazy { AddressRepository() }
    private val prizeApiLazy = lazy { PrizeRepository() }
    private val prizeApi by prizeApiLazy
    private val addressApi by addressApiLazy

    override fun submitReceive(id: Int, receiver: String, phone: String, address: String) {
        if (!hasReference()) {
            return
        }
        prizeApi.receivePrize(id, receiver, phone, address).subscribe(object : ResultSubscriber<String>(reference?.subscriber) {

            override fun onError(code: Int, msg: String?) {
                if (hasReference()) {
                    reference?.onSubmitError(code, msg)
                }
            }

            // The String body is ignored; success reports the id that was passed in, which the
            // screen uses to open the record detail.
            override fun onSuccess(info: String?) {
                if (hasReference()) {
                    reference?.onReceiveSuccess(id)
                }
            }
        })
    }

    override fun loadWinningInfo(id: Int) {
        if (!hasReference()) {
            return
        }
        prizeApi.fetchWinningDetail(id).subscribe(object : ResultSubscriber<WinningInfo>(reference?.subscriber) {

            // Detail failures go to onInfoError, kept apart from onSubmitError so the screen can
            // also run its request error handling for them.
            override fun onError(code: Int, msg: String?) {
                if (hasReference()) {
                    reference?.onInfoError(code, msg)
                }
            }

            override fun onSuccess(info: WinningInfo?) {
                if (hasReference()) {
                    reference?.onWinningInfoLoaded(info)
                }
            }
        })
    }

    override fun loadAddress() {
        if (!hasReference()) {
            return
        }
        addressApi.defaultAddress.subscribe(object : ResultSubscriber<UserAddressInfo>(reference?.subscriber) {

            override fun onError(code: Int, msg: String?) {
                if (hasReference()) {
                    reference?.onAddressError(code, msg)
                }
            }

            // A null address is forwarded as is, and the screen then shows no address and keeps
            // submit disabled.
            override fun onSuccess(info: UserAddressInfo?) {
                if (hasReference()) {
                    reference?.onAddressLoaded(info)
                }
            }
        })
    }
}
