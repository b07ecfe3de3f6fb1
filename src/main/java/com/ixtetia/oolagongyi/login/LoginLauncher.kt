/*
 * Starts login and phone-binding screens. startOneKeyLogin tries the OneLogin local-number flow
 * when its SDK reports successful initialisation, guarded by a companion flag so only one attempt
 * runs at a time. It falls back to QuickLoginActivity when the SDK is not ready or the flow fails.
 * The other methods build intents for QuickLoginActivity or BindNewPhoneActivity, passing extras
 * such as fromTask.
 */
package com.ixtetia.oolagongyi.login

import android.content.Context
import android.content.Intent
import com.geetest.onelogin.OneLoginHelper
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.global.CarbonDialogHelper
import com.ixtetia.oolagongyi.login.bind.BindNewPhoneActivity
import com.ixtetia.oolagongyi.login.bind.BindTags
import com.ixtetia.oolagongyi.login.onelogin.OneLoginCallback
import com.ixtetia.oolagongyi.login.onelogin.OneLoginManager
import com.ixtetia.oolagongyi.login.quick.QuickLoginActivity
import com.ixtetia.oolagongyi.login.quick.QuickLoginKeys
import com.ixtetia.oolagongyi.task.TaskCenterListActivity
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity

class LoginLauncher {

  companion object {
    // true 时允许发起本机号码登录，发起后置为 false，流程结束后恢复
    private var loginInProgress = true

    @JvmStatic
    fun startOneKeyLogin(context: Context, fromTask: Boolean = false) {
      val oneLoginHelper = OneLoginHelper.with()
      if (oneLoginHelper.isInitSuccess) {
        // A call made while the flag is false does nothing at all, so a repeated request during a
        // running attempt is ignored.
        if (loginInProgress) {
          loginInProgress = false
          // The manager is built on the application object, while the caller's context is used
          // only for the screens opened from the callbacks.
          val oneLoginManager = OneLoginManager(AppHolder.application, object : OneLoginCallback {
            // Only a checked result resets the flag; result 0 then hands off to WeChat
            // authorisation, while an unchecked box just shows a toast asking the user to accept
            // the terms.
            override fun onCheckResult(result: Int, isChecked: Boolean) {
              if (isChecked) {
                loginInProgress = true
                if (result == 0) {
                  //跳转到微信授权
                  WXEntryActivity.startWeChatAuth(AppHolder.application, true, null)
                }
              } else {
                ToastUtils.showShortToast("登录需勾选同意服务条款选项")
              }
            }

            override fun onFailure() {
              loginInProgress = true
              // 跳转到老的一键登录页
              openQuickLoginPage(context, fromTask)
            }

            override fun onSuccess() {
              // The listener is removed before the flag is reset; with fromTask true the task
              // center is started, and the carbon dialog is shown in both cases.
              OneLoginHelper.with().removeOneLoginListener()
              loginInProgress = true
              if (fromTask) {
                TaskCenterListActivity.startActivity(context)
              }
              CarbonDialogHelper.showCarbonDialog(context)
            }

            override fun onFinish() {
              loginInProgress = true
            }
          })

          if (OneLoginHelper.with().isPreGetTokenResultValidate) {
            oneLoginManager.startLogin()
          } else {
            oneLoginManager.startLogin()
          }
        }
      } else {
        loginInProgress = true
        //本机号码登录未初始化成功时跳转到老的一键登录页
        openQuickLoginPage(context, fromTask)
      }
    }

    @JvmStatic
    fun openBindNewPhonePage(context: Context, bindWeiXin: Boolean = false) {
      val intent = Intent(context, BindNewPhoneActivity::class.java)
      intent.putExtra(BindTags.getBindWeiXinTag(), bindWeiXin)
      context.startActivity(intent)
    }

    /**
     * ticket and randstr are optional and are put as extras even when null, alongside the phone
     * number.
     */
    @JvmStatic
    fun startQuickLoginWithNumber(context: Context,
                                  fromTask: Boolean = false,
                                  number: String,
                                  ticket: String? = null,
                                  randstr: String? = null) {
      val intent = Intent(context, QuickLoginActivity::class.java)
      intent.putExtra(QuickLoginKeys.getTagFromTaskCenter(), fromTask)
      intent.putExtra(QuickLoginKeys.getPhoneNumber(), number)
      intent.putExtra(QuickLoginKeys.getPhoneTicket(), ticket)
      intent.putExtra(QuickLoginKeys.getPhoneRandstr(), randstr)
      context.startActivity(intent)
    }

    @JvmStatic
    fun openQuickLoginPage(context: Context, fromTask: Boolean = false) {
      val intent = Intent(context, QuickLoginActivity::class.java)
      intent.putExtra(QuickLoginKeys.getTagFromTaskCenter(), fromTask)
      // NEW_TASK allows starting from a non-activity context; CLEAR_TOP finishes activities above
      // an existing QuickLoginActivity in the task rather than stacking another copy.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      context.startActivity(intent)
    }

    @JvmStatic
    fun startLogin(context: Context) {
      startOneKeyLogin(context, false)
    }

    /**
     * Unlike openBindNewPhonePage, this also sets the temporary-user extra; both flags default to
     * false.
     */
    @JvmStatic
    fun startBindPhoneWithFlags(context: Context, bindWeiXin: Boolean = false, tmpUser: Boolean = false) {
      val intent = Intent(context, BindNewPhoneActivity::class.java)
      intent.putExtra(BindTags.getBindWeiXinTag(), bindWeiXin)
      intent.putExtra(BindTags.getTmpUserTag(), tmpUser)
      context.startActivity(intent)
    }

  }

}
