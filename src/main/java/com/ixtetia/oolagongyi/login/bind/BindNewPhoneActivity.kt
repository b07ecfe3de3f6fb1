/*
 * Binds a phone number to the account, or replaces the bound one, depending on an intent flag.
 * Text watchers enable the get-code button once the phone field holds 11 characters, and enable
 * submit once both the phone and a 6-character code are present. Get-code opens a captcha screen,
 * and its result, parsed in onActivityResult, goes with the phone to the presenter to request an
 * SMS code. Submit calls bindPhone, and the presenter replies through the View callbacks, which
 * hide loading and then show an error or broadcast success and finish. When the screen finishes,
 * clearLoginToken runs once.
 */
package com.ixtetia.oolagongyi.login.bind

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.AuthToken
import com.ixtetia.oolagongyi.comm.callback.CountdownCallback
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.BindPhoneSuccessEvent
import com.ixtetia.oolagongyi.comm.networks.AuthSession
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.event.DismissEvent
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.event.ResetEvent
import com.ixtetia.oolagongyi.frame.EventBusCompat
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.networks.TokenManager
import com.ixtetia.oolagongyi.util.TextFormatUtils
import com.ixtetia.oolagongyi.web.PinCodeActivity
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_bind_new_phone.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BindNewPhoneActivity :
    KotlinBaseMvpActivity<BindPhoneContract.View, BindPhonePresenter>(),
    BindPhoneContract.View {

    /**
     * Built lazily on first use; handleBindError replaces its click listener every time code 5013
     * is handled.
     */
    private val tipDialog by lazy {
        CommonDialog(this).setTitle("提示")
            .setContentText(ResourceUtils.getString(R.string.string_bind_phone_tip))
    }
    /**
     * Filled from the captcha screen's JSON result, then reused both for sendPinCode and for the
     * quick-login handoff after error 5013.
     */
    private var captchaRandStr: String? = null
    private var captchaTicket: String? = null
    /**
     * Read from the intent in initView; true selects the "bind" texts and code types 2 or 3, false
     * selects the "change number" texts and type 4.
     */
    private var bindMode: Boolean = false
    /**
     * Only consulted when bindMode is true, where it chooses code type 3 over 2.
     */
    private var thirdPartyBind: Boolean = false
    /**
     * onPause and onDestroy both call clearLoginToken while finishing; this flag turns the second
     * call into a no-op.
     */
    private var tokenCleared = false

    /**
     * Clears the saved auth user and the logged-in flag only if AuthSession currently reports a
     * login; otherwise it only marks itself done.
     */
    private fun clearLoginToken() {
        if (tokenCleared) return
        if (AuthSession.isLoggedIn()) {
            TokenManager.clearAuthUser()
            AuthSession.setLoggedIn(false)
        }
        tokenCleared = true
    }

    /**
     * combineLatest emits only after both editors have changed at least once, so submit keeps its
     * layout state until then.
     */
    @SuppressLint("CheckResult")
    private fun bindInputWatchers() {
        val editPhone = Observable.create(ObservableOnSubscribe<String> { emitter ->
            edtPhone.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Spaces are stripped, so a formatted "138 0000 0000" counts as 11 characters;
                    // there is no digit check or upper bound.
                    val input = editable.toString().replace(" ", "")
                    if (TextUtils.isEmpty(input) || input.length < 11) {
                        tvGetCode.isEnabled = false
                        tvGetCode.alpha = 0.5f
                    } else {
                        tvGetCode.isEnabled = true
                        tvGetCode.alpha = 1f
                    }
                    // The stripped value is emitted, so the submit rule below sees the same length
                    // as the get-code rule.
                    emitter.onNext(input)
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        })

        val editCode = Observable.create(ObservableOnSubscribe<String> { emitter ->
            edtCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    emitter.onNext(editable.toString().trim())
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        })

        // Example: an 11-character phone with code "12345" gives false, and with "123456" gives
        // true; empty strings fail first.
        Observable.combineLatest(editPhone, editCode, BiFunction<String, String, Boolean> { phone, code ->
            !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && phone.length >= 11 && code.length >= 6
        }).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(disposable: Disposable) {
                // The subscription is tracked in the same composite as the countdown and is
                // disposed with it.
                getCompositeDisposable().add(disposable)
            }

            override fun onNext(enable: Boolean) {
                if (enable) {
                    btnSubmit.alpha = 1f
                } else {
                    btnSubmit.alpha = 0.5f
                }
                btnSubmit.isEnabled = enable
            }

            // Errors are ignored; the text watchers never emit one.
            override fun onError(throwable: Throwable) {}

            override fun onComplete() {}
        })
    }

    private fun refreshSubmitState() {
        showLoading()
        if (bindMode) {
        } else {
        }
    }

    /**
     * 处理绑定相关错误
     * 根据错误码进行特定处理：
     * - 5013: 显示提示弹框
     * - 其他: 显示Toast错误信息
     */
    private fun handleBindError(errorCode: Int, errorMsg: String?) {
        // The right button hands the typed phone and the last captcha ticket and randstr to quick
        // login, then closes this screen.
        if (errorCode == 5013) {
            tipDialog.setClickListener(object : CommonDialog.ButtonClickListener {
                override fun onRightClick(view: View) {
                    LoginLauncher.startQuickLoginWithNumber(
                        this@BindNewPhoneActivity,
                        false,
                        edtPhone.getTextString(),
                        captchaTicket,
                        captchaRandStr
                    )
                    finish()
                }

                override fun onLeftClick(view: View) {
                }
            }).show()
        } else {
            // 其他错误：显示Toast提示
            ToastUtils.showShortToast(errorMsg)
        }
    }


    /**
     * Unlike the other error callbacks, this one leaves the loading indicator alone and toasts
     * only when isNotBlocked allows it.
     */
    override fun showCheckPhoneError(errorCode: Int, errorMsg: String?) {
        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    override fun showVerifyError(errorCode: Int, errorMsg: String?) {
        dismissLoading()
        ToastUtils.showShortToast(errorMsg)
    }

    /**
     * Routed through handleBindError, so a 5013 raised while requesting a code also offers the
     * quick-login dialog.
     */
    override fun showSendCodeError(errorCode: Int, errorMsg: String?) {
        dismissLoading()
        handleBindError(errorCode, errorMsg)
    }

    /**
     * Exposes the activity's composite so work started for this view is tracked alongside the
     * watchers and countdown.
     */
    override fun getSubscriber() = getCompositeDisposable()

    override fun onSendCodeSuccess() {
        dismissLoading()
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_msm_code_send_tip))
        // Runs a 60-step countdown. Each tick disables the button again, so an edit to the phone
        // field that re-enables it lasts only until the next tick.
        RxUtils.startCountdown(60, object : CountdownCallback {
            override fun onTick(t: Long) {
                tvGetCode.isEnabled = false
                tvGetCode.alpha = 0.5f
                tvGetCode.text = "${t}s后重新发送"
            }

            override fun onFinish() {
                tvGetCode.isEnabled = true
                tvGetCode.alpha = 1f
                tvGetCode.text = "重新发送"
            }
        }, getCompositeDisposable())
    }

    /**
     * Loading is always dismissed, but the toast appears only when isNotBlocked(errorCode) is
     * true.
     */
    override fun showBindError(errorCode: Int, errorMsg: String?) {
        dismissLoading()

        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    override fun initListener() {
        // No SMS is requested here; the request is made only after the captcha screen returns its
        // result.
        tvGetCode.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                KeyboardUtils.hideKeyboard(tvGetCode)
                PinCodeActivity.start(this@BindNewPhoneActivity)
            }
        })

        // Loading shown here is dismissed by whichever presenter callback answers.
        btnSubmit.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showLoading()
                // The code is trimmed and bindMode is passed so the presenter can tell binding
                // from changing.
                presenter?.bindPhone(
                    edtPhone.getTextString(),
                    edtCode.text.toString().trim(), bindMode
                )
            }
        })

        // ivService is nullable, so layouts without the service icon skip this listener.
        ivService?.setOnClickListener {
            CustomerServiceActivity.start(this@BindNewPhoneActivity)
        }
    }

    override fun initView() {
        super.initView()
        titleBar?.hideBottomLine()
        bindInputWatchers()

        // Both flags default to false when the intent lacks them, which means change mode.
        bindMode = intent.getBooleanExtra(BindTags.getBindWeiXinTag(), false)
        thirdPartyBind = intent.getBooleanExtra(BindTags.getTmpUserTag(), false)

        if (bindMode) {
            tvTopTip.text = "绑定手机号"
            tvHidePhone.text = "开展“以废代捐”的环保公益新生活"
        } else {
            // 修改绑定模式
            tvTopTip.text = "绑定新手机号"
            val info = UserManager.getInstance().userInfo
            if (info != null) {
                // The masked current number is shown only when user info exists; otherwise the
                // layout text stays.
                tvHidePhone.text = "当前账号绑定的手机号为" + TextFormatUtils.maskPhone(info.telephone)
            }
        }

        // Delayed by 300 ms so the keyboard request runs after the view is laid out.
        edtPhone.postDelayed({
            KeyboardUtils.showKeyboard(edtPhone)
        }, 300)
    }

    override fun getLayoutId() = R.layout.activity_bind_new_phone

    override fun initData() {
    }

    override fun onRetry() {
    }

    fun initObservers() {
    }

    fun getPageName() = ""

    override fun createPresenter(): BindPhonePresenter {
        return BindPhonePresenter()
    }

    /**
     * Saves a new session built from the returned token and the current time, yet leaves the
     * logged-in flag false. Because of that, the clearLoginToken call at finish does not remove
     * this saved user.
     */
    override fun onLoginSuccess(authToken: AuthToken?) {
        dismissLoading()

        val authSession = AuthSession()
        authSession.setToken(authToken)
        authSession.setTokenTime(System.currentTimeMillis())
        TokenManager.saveAuthUser(authSession)
        AuthSession.setLoggedIn(false)

        ToastUtils.showShortToast("绑定成功")

        // 广播消息
        EventBus.getDefault().post(BindPhoneSuccessEvent())
        // Only this path posts LoginTokenEvent; onBindSuccess posts the other three events.
        EventBusCompat.post(LoginTokenEvent("weixin"))
        EventBusCompat.post(DismissEvent())
        EventBusCompat.post(ResetEvent())

        finish()
    }

    override fun onPhoneAlreadyBound() {
        // Reuses the 5013 dialog path, and the empty message is never shown because that branch
        // displays no toast.
        handleBindError(5013, "")
    }

    /**
     * Change-number success saves no token; it only toasts, broadcasts and closes.
     */
    override fun onBindSuccess() {
        dismissLoading()

        ToastUtils.showShortToast("更换手机号成功")

        // 广播消息
        EventBus.getDefault().post(BindPhoneSuccessEvent())
        EventBusCompat.post(DismissEvent())
        EventBusCompat.post(ResetEvent())

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so a result from any launched activity is handled the same
        // way; codes other than OK and CANCELED are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val ticket = data?.getStringExtra(PinCodeActivity.getTicketKey())
                // A parse failure shows a toast and returns, leaving the previous captcha values
                // untouched.
                try {
                    val jsonObject = JSONObject(ticket)
                    captchaTicket = jsonObject.optString("ticket")
                    captchaRandStr = jsonObject.optString("randstr")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "校验失败，请重试", Toast.LENGTH_SHORT).show()
                    return
                }

                // Missing fields make optString return empty strings, which end the flow silently
                // with no request sent.
                if (TextUtils.isEmpty(captchaTicket) || TextUtils.isEmpty(captchaRandStr)) {
                    return
                }

                // 发送验证码
                if (bindMode) {
                    // 绑定模式，根据 thirdPartyBind 决定类型
                    if (thirdPartyBind) {
                        // Type selection: bind mode with thirdPartyBind sends 3, bind mode alone
                        // sends 2, and change mode sends 4.
                        presenter?.sendPinCode(
                            edtPhone.getTextString(),
                            captchaTicket!!,
                            captchaRandStr!!,
                            3
                        )
                    } else {
                        presenter?.sendPinCode(
                            edtPhone.getTextString(),
                            captchaTicket!!,
                            captchaRandStr!!,
                            2
                        )
                    }
                } else {
                    // 修改绑定模式，固定类型为4
                    presenter?.sendPinCode(
                        edtPhone.getTextString(),
                        captchaTicket!!,
                        captchaRandStr!!,
                        4
                    )
                }
            }

            Activity.RESULT_CANCELED -> {
                Toast.makeText(this, "验证失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * finish() normally triggers onPause with isFinishing true, which clears first, so this call
     * is usually a no-op through tokenCleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            clearLoginToken()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            clearLoginToken()
        }
    }
}
