/*
 * Declares the bind-phone screen's two sides: a presenter that takes a phone number plus captcha
 * data or a verification code, and a view that receives one callback for each request outcome.
 */
package com.ixtetia.oolagongyi.login.bind

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.AuthToken

interface BindPhoneContract {
    /**
     * Error callbacks receive the server's numeric code and optional message unchanged.
     */
    interface View : SubscriberHolder {
        fun showCheckPhoneError(code: Int, msg: String?)
        fun onSendCodeSuccess()
        fun showSendCodeError(code: Int, msg: String?)
        fun showVerifyError(code: Int, msg: String?)
        fun showBindError(code: Int, msg: String?)
        fun onBindSuccess()
        fun onPhoneAlreadyBound()
        fun onLoginSuccess(authToken: AuthToken?)
    }

    abstract class Presenter : WeakReferenceHolder<View>() {
        /**
         * sceneId 小于4 时 判断是否绑定，已绑定不能发送验证码，未绑定则发
         */
        abstract fun sendPinCode(telephone: String, ticket: String, randstr: String, scene: Int)

        abstract fun bindPhone(telephone: String, verifyCode: String, useAccountBind: Boolean)
    }
}
