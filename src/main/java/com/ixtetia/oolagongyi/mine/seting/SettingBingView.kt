/*
 * Custom row that shows one linked account, phone or WeChat, with its masked or formatted value
 * and an action label. setAccount fills the labels from accountType and bind state and installs
 * the action's click handler. For phone, the click opens the bind-new-phone page, first showing an
 * agreement dialog when required. For WeChat, it starts WeChat auth or asks to unbind. A confirmed
 * unbind calls UserRepository and, on success, calls setAccount again with bind false to reset the
 * row.
 */
package com.ixtetia.oolagongyi.mine.seting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.base.ViewConsumer
import com.ixtetia.oolagongyi.util.TextFormatUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.ui.BaseLoadingDialog
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity

import io.reactivex.disposables.CompositeDisposable

/**
 * 账号绑定条目（手机、微信）
 */
class SettingBingView : FrameLayout {

    lateinit var tv_phone_name: TextView
    lateinit var tv_phone_content: TextView
    lateinit var phone_bind_status: TextView
    /**
     * Passed to the unbind request's ResultSubscriber. It stays null unless the host sets it.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    var accountType: String? = null
    /**
     * Written by setAccount. The click handler uses the bind value captured in that call, not this
     * field.
     */
    var isBind = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Inflates the row layout into this FrameLayout, so the three label ids must exist in
        // item_set_bind_account for the casts below.
        LayoutInflater.from(context).inflate(R.layout.item_set_bind_account, this)
        tv_phone_name = this.findViewById(R.id.tv_phone_name) as TextView
        tv_phone_content = this.findViewById(R.id.tv_phone_content) as TextView
        phone_bind_status = this.findViewById(R.id.phone_bind_status) as TextView
    }

    /**
     * The third argument i is ignored; this delegates to the two-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : this(context, attributeSet)

    fun setAccount(accountType: String, content: String?, bind: Boolean) {
        this.accountType = accountType
        this.isBind = bind
        // For an accountType other than phone or weixin, no label changes and the click does
        // nothing.
        var tips: String = "立即绑定"
        when (accountType) {
            "phone" -> {
                tv_phone_name!!.text = "手机"
                if (bind) {
                    // Only a bound account shows a value. The unbound state clears it to an empty
                    // string so no stale value stays on screen.
                    tv_phone_content!!.text = TextFormatUtils.maskPhone(content)
                } else tv_phone_content!!.text = ""
                phone_bind_status!!.text = if (bind) {
                    "修改手机"
                } else {
                    tips
                }
            }
            "weixin" ->
            {
                tv_phone_name!!.text = "微信"
                if (bind) {
                    TextFormatUtils.setHtmlText(tv_phone_content, content)
                } else {
                    tv_phone_content!!.text = ""
                }
                phone_bind_status!!.text = if (bind) {
                    "解除绑定"
                } else {
                    tips
                }
            }
        }
        // Each call replaces the previous listener. The new one closes over this call's
        // accountType and bind, so a click always acts on the latest state set.
        phone_bind_status.setOnClickListener {
            when(accountType){
                "phone"->{
                    // When hasInstitution is true, the page opens only from onAccepted, and
                    // refusing does nothing.
                    if (UserAgreementHelper.hasInstitution()) {
                        UserAgreementHelper.showAgreementDialog(context, object : UserAgreementHelper.AgreementCallback {
                            override fun onAccepted() {
                                LoginLauncher.openBindNewPhonePage(context, false)
                            }

                            override fun onRefused() {
                            }
                        })
                    } else {
                        LoginLauncher.openBindNewPhonePage(context, false)
                    }
                }
                "weixin"->{
                    // A bound WeChat account asks for confirmation before unbinding. An unbound
                    // one starts WeChat auth.
                    if (bind) {
                        showUnbindDialog(accountType)
                    } else {
                        WXEntryActivity.startWeChatAuth(context, false, null)
                    }
                }
            }
        }
    }

    /**
     * Inner so its callbacks can reach the view's context, mCompositeDisposable and setAccount.
     */
    private inner class UnbindDialogListener(val accountType: String) : CommonDialog.ButtonClickListener {

        override fun onRightClick(view: View) {
            UserRepository().unbindProvider(accountType)
                    .subscribe(object : ResultSubscriber<Any?>(mCompositeDisposable) {
                        override fun onError(code: Int, message: String) {
                            // The error message is given both to a BaseLoadingDialog consumer and
                            // to a toast Runnable, and consumeBaseActivity decides which one runs.
                            BaseLoadingDialog.consumeBaseActivity(context, object : ViewConsumer<BaseLoadingDialog> {
                                override fun accept(loadingAlerter: BaseLoadingDialog) {
                                    loadingAlerter.showToastAndDismiss(message)
                                }
                            }, Runnable {
                                ToastUtils.showShortToast(message)
                            })
                        }

                        override fun onSuccess(t: Any?) {
                            ToastUtils.showShortToast("解绑成功")
                            // Resets the row to the unbound look: empty content and the 立即绑定
                            // label. The new click handler starts auth instead of unbinding.
                            setAccount(accountType, "", false)
                        }
                    })
        }

        /**
         * Cancel just closes the dialog, with no request.
         */
        override fun onLeftClick(view: View) {
        }

    }

    private fun showUnbindDialog(accountType: String) {
        var title: String
        // Picks the phone or WeChat question from accountType. The dialog has no body text, and
        // only the right button (确定) sends the unbind request.
        title = if (accountType == "phone") {
            "是否" + "更换电话？"
        } else {
            "是否" + "解绑微信？"
        }
        CommonDialog(context)
                .hideContent()
                .setTitle(title)
                .setLeftText("取消")
                .setRightText("确定")
                .setClickListener(UnbindDialogListener(accountType))
                .show()
    }
}
