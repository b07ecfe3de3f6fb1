/*
 * Pairs an abstract presenter with a view callback interface for account binding. The presenter is
 * tied to its view through WeakReferenceHolder and is driven by sendBindCode or loadUserInfo.
 * Results and errors come back through the view's callbacks.
 */
package com.ixtetia.oolagongyi.mine.seting

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.UserInfo

interface BindAccountContract {

    abstract class BindAccountPresenter : WeakReferenceHolder<BindAccountView>() {
        abstract fun sendBindCode(code: String)
        abstract fun loadUserInfo()
    }

    interface BindAccountView : SubscriberHolder {

        fun showBindCodeError(code: Int, message: String?)

        fun showBindError(code: Int, message: String?)

        fun onUserInfoLoaded(result: UserInfo?)

        fun onBindSuccess(result: Any?)
    }

}
