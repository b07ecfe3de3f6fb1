/*
 * Gates user flows behind a terms dialog, using a pending IndexInstitution held in process-wide
 * companion state. Declining the first dialog opens a second one, which either reports refusal or
 * reopens the first, so the user can move between them until agreeing. Agreeing records the
 * institution's content in SharedPrefs under AGREE_VERSION_CODE and clears the pending
 * institution, so later checks in the same process skip the dialog.
 */
package com.ixtetia.oolagongyi.launcher

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragment
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragmentTwo
import com.ixtetia.oolagongyi.push.PushAliasManager

class UserAgreementHelper {

  interface AgreedCallback {
    /**
     * 同意协议回调
     */
    fun onAgreed()
  }

  interface AgreementCallback {
    /**
     * 接收协议
     */
    fun onAccepted()

    /**
     * 拒绝协议
     */
    fun onRefused()
  }

  companion object {
    /**
     * Shared by all callers in the process; non-null means a dialog is still owed, and the agree
     * path clears it through saveInstitution(null).
     */
    private var institution: IndexInstitution? = null

    /**
     * Refusal is a no-op here, so listener.onAgreed runs only after acceptance or when nothing is
     * pending.
     */
    @JvmStatic
    fun checkAgreement(context: Context, listener: AgreedCallback) {
      if (hasInstitution()) {
        showAgreementDialog(context, object : AgreementCallback {
          override fun onRefused() {
          }

          override fun onAccepted() {
            listener.onAgreed()
          }
        })
      } else {
        listener.onAgreed()
      }
    }

    /***
     *  显示协议弹窗
     */
    @JvmStatic
    fun showAgreementDialog(context: Context, callback: UserAgreementHelper.AgreementCallback?) {
      val fragment = BaseNewDialogFragment.createFragment(UserAgreementDialogFragment::class.java) as UserAgreementDialogFragment
      // Because context is cast to AppCompatActivity, callers must pass an activity, not an
      // application context, or a ClassCastException is thrown.
      fragment.let { dialogFragment ->
        dialogFragment.showAgreement(context as AppCompatActivity, institution)
        dialogFragment.setOnUserAgreementListener(object : UserAgreementDialogFragment.UserAgreementListener {
          override fun onDisagree(view: View) {
            PushAliasManager.setCollectionAuth(context, false)
            showSecondAgreementDialog(context, callback)
          }

          override fun onAgree(view: View) {
            // content is read before saveInstitution(null) clears the field; reversing these two
            // steps would store null instead of the agreed value.
            SharedPrefs.getInstance().putString("AGREE_VERSION_CODE", institution?.content)
            saveInstitution(null)
            callback?.onAccepted()
          }
        })
      }
    }


    /**
     * true： 需要显示 False：无需显示
     */
    @JvmStatic
    fun isAgreementPending(): Boolean {
      // A missing key falls back to the empty default, so this stays true until some agreement
      // value has been recorded.
      return TextUtils.isEmpty(SharedPrefs.getInstance().getString("AGREE_VERSION_CODE", ""))
    }

    @JvmStatic
    fun hasInstitution(): Boolean {
      return institution != null
    }

    /**
     * 存储需要弹窗协议
     */
    @JvmStatic
    fun saveInstitution(institution: IndexInstitution?) {
      this.institution = institution
    }

    /**
     * 显示第二次协议弹窗
     */
    private fun showSecondAgreementDialog(context: Context, callback: AgreementCallback?) {
      val userAgreementDialogFragmentTwo = BaseNewDialogFragment.createFragment(UserAgreementDialogFragmentTwo::class.java) as UserAgreementDialogFragmentTwo
      userAgreementDialogFragmentTwo.run {
        showSafely(context as AppCompatActivity, "UserAgreementDialogFragmentTwo")
        setOnUserAgreementTwoListener(object : UserAgreementDialogFragmentTwo.UserAgreementListener {
          override fun onDisagreeClick(view: View) {
            callback?.onRefused()
          }

          override fun onLookAgreementClick(agreement: View) {
            showAgreementDialog(context, callback)
          }
        })
      }
    }
  }
}
