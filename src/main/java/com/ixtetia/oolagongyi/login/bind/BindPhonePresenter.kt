/*
 * Drives the bind-phone flow against UserRepository. sendPinCode packs its input into a
 * PinCodeResult and may run a bound-phone check first; dispatchSendCode then picks the request by
 * scene. bindPhone submits the code as either an account bind or a phone change. Each request
 * subscribes a ResultSubscriber built from the view's subscriber and reports back through the View
 * callbacks.
 */
package com.ixtetia.oolagongyi.login.bind

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.AuthToken
import com.ixtetia.oolagongyi.comm.beans.kotlin.PinCodeResult
import com.ixtetia.oolagongyi.core.LocationHelper
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView
import io.reactivex.Observable

class BindPhonePresenter : BindPhoneContract.Presenter() {

    override fun sendPinCode(telephone: String, ticket: String, randstr: String, scene: Int) {
        val pin = buildPinCodeResult(telephone, ticket, randstr, scene)
        // sceneId 小于4 时先检查手机号是否已绑定
        if (scene < 4) {
            checkPhoneBound(telephone)
                    .subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
                        override fun onSuccess(t: Any?) {
                            dispatchSendCode(scene, pin)
                        }

                        // A failed check never sends a code; it is reported only while a view is
                        // held, with 5013 routed apart from every other error.
                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                // 5013：手机号已被绑定
                                if (code == 5013) {
                                    reference?.onPhoneAlreadyBound()
                                } else {
                                    reference?.showCheckPhoneError(code, msg)
                                }
                            }
                        }
                    })
        } else {
            dispatchSendCode(scene, pin)
        }
    }

    /**
     * Copies the arguments into a new PinCodeResult, widening scene to the Long sceneId field.
     */
    fun buildPinCodeResult(telephone: String, ticket: String, randstr: String, scene: Int): PinCodeResult {
        val pinCodeResult = PinCodeResult()
        pinCodeResult.telephone = telephone
        pinCodeResult.ticket = ticket
        pinCodeResult.randstr = randstr
        pinCodeResult.sceneId = scene.toLong()
        return pinCodeResult
    }

    /**
     * The when expression yields the Observable to subscribe: scene 2 uses verifyPhoneCode, 3 uses
     * bindPhoneCode, and any other value, including 0 or negatives, uses sendPhoneCode; all three
     * report through the same send-code callbacks.
     */
    fun dispatchSendCode(scene: Int, pin: PinCodeResult) {
        when (scene) {
            2 -> UserRepository().verifyPhoneCode(pin)
            3 -> UserRepository().bindPhoneCode(pin)
            else -> UserRepository().sendPhoneCode(pin)
        }.subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
            override fun onSuccess(t: Any?) {
                reference?.onSendCodeSuccess()
            }

            override fun onError(code: Int, msg: String?) {
                reference?.showSendCodeError(code, msg)
            }
        })
    }

    fun checkPhoneBound(phone: String): Observable<Any> {
        return UserRepository().validateBindPhone(phone)
    }

    override fun bindPhone(telephone: String, verifyCode: String, useAccountBind: Boolean) {
        // The city code comes from the home mode's city, may be null as the safe call shows, and
        // is passed only to bindAccount.
        val cityCodeForHome = LocationHelper.getCityForMode(RecyclerOderCoreView.MODE.app_home)?.code
        // With no view held, no request is made at all.
        if (hasReference()) {
            // True sends bindAccount, whose AuthToken goes to onLoginSuccess; false sends
            // changePhone, which reports onBindSuccess or showVerifyError.
            if (useAccountBind) {
                UserRepository().bindAccount(telephone, verifyCode, null, cityCodeForHome)
                        .subscribe(object : ResultSubscriber<AuthToken?>(reference?.subscriber) {
                            override fun onSuccess(t: AuthToken?) {
                                reference?.onLoginSuccess(t)
                            }

                            override fun onError(code: Int, msg: String?) {
                                reference?.showBindError(code, msg)
                            }
                        })
            } else {
                UserRepository().changePhone(telephone, verifyCode)
                        .subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
                            override fun onSuccess(t: Any?) {
                                reference?.onBindSuccess()
                            }

                            override fun onError(code: Int, msg: String?) {
                                if (hasReference())
                                    reference?.showVerifyError(code, msg)
                            }
                        })
            }
        }
    }
}
