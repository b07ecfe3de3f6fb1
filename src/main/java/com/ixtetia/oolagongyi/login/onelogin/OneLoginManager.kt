package com.ixtetia.oolagongyi.login.onelogin

import android.content.Context
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.AuthToken
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent
import com.ixtetia.oolagongyi.comm.networks.AuthSession
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.frame.EventBusCompat
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.networks.TokenManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * One-tap sign-in over the Geetest OneLogin SDK: asks the SDK for a token, exchanges it with the
 * server for a session and saves it, as the SMS login does.
 */
class OneLoginManager(private val context: Context, private val callback: OneLoginCallback) {

    fun startLogin() {
        OneLoginHelper.with().requestToken(object : AbstractOneLoginListener() {
            override fun onResult(jsonObject: JSONObject) {
                // Any status other than 200 means no token: one-tap sign-in is not available.
                if (jsonObject.optInt("status") != 200) {
                    callback.onFailure()
                    return
                }
                UserRepository().oneLogin(jsonObject.optString("process_id"), jsonObject.optString("token"),
                    jsonObject.optString("authcode"))
                    .subscribe(object : ResultSubscriber<AuthToken>(null) {
                        override fun onSuccess(data: AuthToken?) {
                            val authSession = AuthSession()
                            authSession.token = data
                            authSession.tokenTime = System.currentTimeMillis()
                            TokenManager.saveAuthUser(authSession)
                            EventBus.getDefault().post(LoginSuccessEvent())
                            EventBusCompat.post(LoginTokenEvent("phone"))
                            callback.onSuccess()
                        }

                        override fun onError(code: Int, msg: String?) {
                            ToastUtils.showShortToast(msg)
                            callback.onFinish()
                        }
                    })
            }
        })
    }

    companion object {
        private const val APP_ID = "YOUR_ONELOGIN_APP_ID"

        /**
         * Sets the SDK up only once the user has agreed to the privacy policy.
         */
        @JvmStatic
        fun initSdk(initSdk: Boolean) {
            if (initSdk) {
                OneLoginHelper.with().init(AppHolder.getApplication(), APP_ID).register(APP_ID, 5000)
            }
        }
    }
}
