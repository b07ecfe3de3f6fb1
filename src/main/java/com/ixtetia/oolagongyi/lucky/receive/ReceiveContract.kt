/*
 * Defines the calls between the prize claim screen and its presenter: the presenter starts
 * address, detail and submit requests, and the view receives one callback per outcome.
 */
package com.ixtetia.oolagongyi.lucky.receive

import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo

interface ReceiveContract {
    interface View2 : SubscriberHolder {

        fun onReceiveSuccess(id: Int)

        fun onInfoError(code: Int, msg: String?)

        fun onSubmitError(code: Int, msg: String?)

        fun onAddressError(code: Int, msg: String?)

        fun onAddressLoaded(info: UserAddressInfo?)

        fun onWinningInfoLoaded(info: WinningInfo?)
    }

    /**
     * Holds the view through WeakReferenceHolder, so each presenter method checks hasReference
     * before using it.
     */
    abstract class Presenter : WeakReferenceHolder<View2>() {

        abstract fun submitReceive(id: Int, receiver: String, phone: String, address: String)

        abstract fun loadWinningInfo(id: Int)

        abstract fun loadAddress()
    }
}
