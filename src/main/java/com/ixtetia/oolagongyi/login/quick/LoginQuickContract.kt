/*
 * Declares the quick-login contract: the presenter starts a code request or a code login for a
 * phone number, and the view gets success or failure for each, with the server's code and message
 * on failure.
 */
package com.ixtetia.oolagongyi.login.quick

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.AuthToken

interface LoginQuickContract {
    interface View : SubscriberHolder {
        /**
         * 登录成功
         */
        fun onLoginSuccess(authToken: AuthToken?)

        /**
         * 登录失败
         */
        fun showLoginError(code: Int, message: String?)

        /**
         * 发送验证码成功
         */
        fun onSendCodeSuccess()

        /**
         * 发送验证码失败
         */
        fun showSendCodeError(code: Int, message: String?)
    }

    abstract class Presenter : WeakReferenceHolder<View>() {
        /**
         * 验证码登录
         */
        abstract fun loginByVerifyCode(telephone: String, verifyCode: String)

        /**
         * Takes the captcha ticket and randstr rather than a code.
         */
        abstract fun loginByTicket(telephone: String, ticket: String, randstr: String)
    }
}
