/*
 * Throttles taps on a view, then gates the real action behind an optional agreement dialog and a
 * login check. Only a logged-in user who gets past both reaches onClicked, which subclasses
 * override to do the actual work.
 */
package com.ixtetia.oolagongyi.main.newMine.action

import android.content.Context
import android.view.View
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import java.util.Calendar

open class LoginClickListener(val context: Context) : View.OnClickListener {
    /**
     * Minimum gap in milliseconds: a tap passes only when more than this has elapsed since the
     * last accepted tap.
     */
    var interval = 1000
    private var lastClickTime: Long = 0

    private fun isClickAllowed(): Boolean {
        val calendar = Calendar.getInstance()
        val currentClickTime = calendar.timeInMillis
        // E.g. with the last accepted tap at 10,000 ms, a tap at 10,800 is dropped and leaves
        // lastClickTime unchanged, so the next tap to pass is at 11,001.
        return if (currentClickTime - lastClickTime > interval) {
            lastClickTime = currentClickTime
            true
        } else {
            false
        }
    }

    override fun onClick(v: View?) {
        if (isClickAllowed()) {
            if (UserAgreementHelper.hasInstitution()) {
                UserAgreementHelper.showAgreementDialog(context, object : UserAgreementHelper.AgreementCallback {
                    override fun onAccepted() {
                        if (!UserHelper.isLoggedIn())
                            LoginLauncher.startLogin(context)
                        else
                            onClicked(v)
                    }

                    override fun onRefused() {}
                })
            } else {
                if (!UserHelper.isLoggedIn())
                    LoginLauncher.startLogin(context)
                else
                    onClicked(v)
            }
        }
    }

    open fun onClicked(v: View?) {

    }

}
