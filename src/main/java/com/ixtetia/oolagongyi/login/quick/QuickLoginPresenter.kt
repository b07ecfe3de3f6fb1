/*
 * Implements quick login over UserRepository: loginByTicket packs the phone and captcha data into
 * a PinCodeResult and sends it through verifyCode, while loginByVerifyCode logs in with the
 * entered code and the home-mode city code. Both do nothing unless a view is held.
 */
package com.ixtetia.oolagongyi.login.quick

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.AuthToken
import com.ixtetia.oolagongyi.comm.beans.kotlin.PinCodeResult
import com.ixtetia.oolagongyi.core.LocationHelper
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView

class QuickLoginPresenter : LoginQuickContract.Presenter() {
    /**
     * Despite the name, the outcome is reported through the send-code callbacks, not the login
     * ones.
     */
    override fun loginByTicket(telephone: String, ticket: String, randstr: String) {
        if (hasReference()) {
            // The scene is fixed at 1 here, so sceneId is always 1L.
            val pin = buildPinCodeResult(telephone, ticket, randstr, 1)
            UserRepository().verifyCode(pin)
                    .subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
                        override fun onSuccess(t: Any?) {
                            reference?.onSendCodeSuccess()
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                reference?.showSendCodeError(code, msg)
                            }
                        }
                    })
        }
    }

    /**
     * Same field copy as BindPhonePresenter.buildPinCodeResult, kept private to this class.
     */
    private fun buildPinCodeResult(telephone: String, ticket: String, randstr: String, scene: Int): PinCodeResult {
        val pinCodeResult = PinCodeResult()
        pinCodeResult.telephone = telephone
        pinCodeResult.ticket = ticket
        pinCodeResult.randstr = randstr
        pinCodeResult.sceneId = scene.toLong()
        return pinCodeResult
    }

    /**
     * 验证码登录
     */
    override fun loginByVerifyCode(telephone: String, verifyCode: String) {
        if (hasReference()) {
            // The city code may be null, as the safe call shows, and is passed through as is; the
            // third argument is always null.
            val cityCodeForHome = LocationHelper.getCityForMode(RecyclerOderCoreView.MODE.app_home)?.code
            UserRepository().loginByCode(telephone, verifyCode, null, cityCodeForHome)
                    .subscribe(object : ResultSubscriber<AuthToken?>(reference?.subscriber) {
                        override fun onSuccess(t: AuthToken?) {
                            // Each callback checks for a view again, so a result that arrives with
                            // no view held is dropped.
                            if (hasReference()) {
                                reference?.onLoginSuccess(t)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                reference?.showLoginError(code, msg)
                            }
                        }
                    })
        }
    }

}
