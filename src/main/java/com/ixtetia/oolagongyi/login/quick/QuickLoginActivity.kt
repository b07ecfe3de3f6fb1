/*
 * Runs phone-number login by SMS code. Text watchers on the phone and code fields feed two Rx
 * streams, and combineLatest over them enables the submit button. The get-code button either calls
 * the presenter with a ticket pair taken from the launching intent or opens PinCodeActivity, whose
 * result comes back through onActivityResult. Presenter callbacks then drive the resend countdown,
 * the error toasts, and token saving with event posting on success. The agreed flag gates both
 * code login and WeChat login, and emitter stays null until the first phone text change.
 */
package com.ixtetia.oolagongyi.login.quick

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.AuthToken
import com.ixtetia.oolagongyi.comm.callback.CountdownCallback
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent
import com.ixtetia.oolagongyi.comm.event.OnWeiXinAuthLoginEvent
import com.ixtetia.oolagongyi.comm.event.QuickLoginCloseEvent
import com.ixtetia.oolagongyi.comm.networks.AuthSession
import com.ixtetia.oolagongyi.comm.utils.ActivityStack
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.event.LoginTokenEvent
import com.ixtetia.oolagongyi.event.ResetEvent
import com.ixtetia.oolagongyi.frame.EventBusCompat
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.global.CarbonDialogHelper
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.view.LoginBottomCommonLayout
import com.ixtetia.oolagongyi.networks.TokenManager
import com.ixtetia.oolagongyi.task.TaskCenterListActivity
import com.ixtetia.oolagongyi.web.PinCodeActivity
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_quick_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * @desc 快速登录
 */
class QuickLoginActivity : KotlinBaseMvpActivity<LoginQuickContract.View, QuickLoginPresenter>(),
    LoginQuickContract.View {


    /**
     * Filled from the intent extras keyed by getPhoneTicket and getPhoneRandstr. While both are
     * non-empty, tvGetCode calls loginByTicket directly; onSendCodeSuccess clears them, so every
     * later tap goes through PinCodeActivity.
     */
    var phone: String? = null
    var code: String? = null

    override fun getLayoutId() = R.layout.activity_quick_login

    override fun getTitleText() = ""

    override fun createPresenter() = QuickLoginPresenter()

    override fun getSubscriber() = getCompositeDisposable()

    fun initExtras() {

    }

    override fun initView() {
        super.initView()
        registerEventBus()
        showContentView()
        // Optional phone number used to prefill edtPhone once the delayed runnable below runs.
        val temPhone = intent.getStringExtra(QuickLoginKeys.getPhoneNumber())
        phone = intent.getStringExtra(QuickLoginKeys.getPhoneTicket())
        code = intent.getStringExtra(QuickLoginKeys.getPhoneRandstr())

        titleBar?.hideBottomLine()
        setupBottomTip()
        bindInputs()

        // The 300 ms delay runs after layout and after bindInputs has attached its watchers.
        // setText therefore fires afterTextChanged, which sets emitter before the explicit onNext
        // pushes the text again.
        edtPhone.postDelayed(object : Runnable {
            override fun run() {
                KeyboardUtils.showKeyboard(edtPhone)
                if (!TextUtils.isEmpty(temPhone)) {
                    edtPhone.setText(temPhone)
                    tvGetCode.isEnabled = true
                    tvGetCode.alpha = 1f
                    emitter?.onNext(edtPhone.text.toString())
                }

            }
        }, 300)
        // Toggles consent and mirrors it in the view's selected state; both login paths check
        // agreed.
        need_to_confirm.setOnClickListener {
            agreed = !agreed
            need_to_confirm.isSelected = agreed
        }
    }

    @SuppressLint("CheckResult")
    private fun bindInputs() {
        // The watcher is only added when combineLatest subscribes below, and each change stores
        // the emitter so the prefill runnable can push values.
        val phoneObservable = Observable.create(ObservableOnSubscribe<String> { subscriber ->
            edtPhone.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(e: Editable?) {
                    emitter = subscriber
                    var phoneContent = e.toString()
                    // Spaces are stripped before the length check, so "138 0013 8000" counts as 11
                    // characters and enables tvGetCode.
                    phoneContent = phoneContent.replace(" ", "")
                    if (TextUtils.isEmpty(phoneContent) || phoneContent.length < 11) {
                        tvGetCode.isEnabled = false
                        tvGetCode.alpha = 0.5f
                    } else {
                        tvGetCode.isEnabled = true
                        tvGetCode.alpha = 1f
                    }
                    subscriber.onNext(phoneContent)

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        })

        // Emits the trimmed code text on every change.
        val codeObservable = Observable.create(ObservableOnSubscribe<String> { subscriber ->
            edtCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(e: Editable?) {
                    subscriber.onNext(e.toString().trim())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        })

        // combineLatest emits only after both fields have changed at least once. The result is
        // true only when the phone is at least 11 characters and the code at least 6, e.g.
        // "13800138000" with "123456".
        Observable.combineLatest(phoneObservable, codeObservable, BiFunction<String, String, Boolean> { phoneText, codeText ->
            if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(codeText) || phoneText.length < 11 || codeText.length < 6)
                return@BiFunction false
            return@BiFunction true
        }).subscribe(object : Observer<Boolean> {
            // Dims the button to half opacity when disabled and sets isEnabled to match, so a
            // dimmed button also ignores taps.
            fun setSubmitEnabled(isEnabled: Boolean) {
                if (isEnabled) {
                    btnSubmit.alpha = 1f
                } else {
                    btnSubmit.alpha = 0.5f

                }
                btnSubmit.isEnabled = isEnabled
            }

            override fun onComplete() {
            }

            // Adding the subscription to the activity's composite lets it be disposed together
            // with the other subscriptions.
            override fun onSubscribe(d: Disposable) {
                getCompositeDisposable().add(d)
            }

            override fun onNext(t: Boolean) {
                setSubmitEnabled(t)
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    /**
     * Makes the two keywords inside the tip text clickable in the accent color. Each keyword opens
     * its own web page, and any other clicked text does nothing.
     */
    private fun setupBottomTip() {
        val tip = ResourceUtils.getString(R.string.string_quick_login_bottom_tip)
        val agreementTip = "噢啦隐私政策"
        val userProtocolTip = "噢啦平台用户协议"
        tvBottomTip.text = tip
        TextSpanUtils.clickKeywordsWithListener(tvBottomTip, tip, ResourceUtils.getColor(R.color.color_F7B500), false, object : TextSpanUtils.OnTextClickListener{
            override fun onTextClick(view: View?, keyWord: String) {
                if (TextUtils.equals(keyWord, agreementTip)) {
                    WebViewActivity.startWithTitle(this@QuickLoginActivity, UrlBuilder.userPrivacyUrl(), ResourceUtils.getString(R.string.title_user_privacy_service), false)
                } else if (TextUtils.equals(keyWord, userProtocolTip)) {
                    WebViewActivity.startWithTitle(this@QuickLoginActivity, UrlBuilder.userAgreementUrl(), ResourceUtils.getString(R.string.title_user_agreement_service), false)
                }
            }
        },agreementTip,userProtocolTip)
    }

    override fun initData() {
    }

    override fun onRetry() {
    }

    /**
     * Last emitter captured by the phone watcher; null until the phone text first changes.
     */
    var emitter: ObservableEmitter<String>? = null

    /**
     * Clears the ticket pair so it is used at most once, then counts down 60 seconds. Each tick
     * disables and dims tvGetCode and shows the remaining seconds; on finish it is re-enabled with
     * resend text. The countdown is held in the composite.
     */
    override fun onSendCodeSuccess() {
        phone = null
        code = null
        dismissLoading()
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_msm_code_send_tip))
        RxUtils.startCountdown(60, object : CountdownCallback {
            override fun onTick(second: Long) {
                tvGetCode.isEnabled = false
                tvGetCode.alpha = 0.5f
                tvGetCode.text = "${second}s后重新发送"
            }

            override fun onFinish() {
                tvGetCode.isEnabled = true
                tvGetCode.alpha = 1f
                tvGetCode.text = "重新发送"
            }
        }, getCompositeDisposable())
    }

    /**
     * Dismisses loading first and shows the server message only when isNotBlocked returns true for
     * the code.
     */
    override fun showSendCodeError(errorCode: Int, msg: String?) {
        dismissLoading()
        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Same handling as showSendCodeError, for login failures.
     */
    override fun showLoginError(errorCode: Int, msg: String?) {
        dismissLoading()
        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Stores the token together with the current time as a new session before finishing. It then
     * notifies listeners on both the default EventBus and EventBusCompat, posting LoginTokenEvent
     * with "phone" to each.
     */
    override fun onLoginSuccess(data: AuthToken?) {
        dismissLoading()
        ToastUtils.showShortToast("登录成功")
        val authSession = AuthSession()
        authSession.token = data
        authSession.tokenTime = System.currentTimeMillis()
        TokenManager.saveAuthUser(authSession)
        finish()
        EventBus.getDefault().post(LoginSuccessEvent())
        EventBus.getDefault().post(LoginTokenEvent("phone"))
        EventBusCompat.post(LoginTokenEvent("phone"))
        EventBusCompat.post(ResetEvent())
        EventBus.getDefault().post(OnWeiXinAuthLoginEvent())

        // Only when launched with the task-center flag set to true does a successful login
        // continue to the task list.
        if (intent.getBooleanExtra(QuickLoginKeys.getTagFromTaskCenter(), false)) {
            TaskCenterListActivity.startActivity(this)
        }
    }

    override fun initListener() {
        tvGetCode.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                KeyboardUtils.hideKeyboard(tvGetCode)
                // With a stored ticket pair, the phone text and the pair go straight to the
                // presenter. Otherwise PinCodeActivity is started, and its result later reaches
                // onActivityResult.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {//已有校验票据时直接请求验证码
                    presenter?.loginByTicket(edtPhone.getTextString(), phone!!, code!!)
                } else {
                    PinCodeActivity.start(this@QuickLoginActivity)
                }
            }
        })

        btnSubmit.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Without consent only a toast is shown; with consent, loading is shown and the
                // trimmed code is sent with the phone.
                if (!agreed) {
                    ToastUtils.showShortToast("登录需勾选同意服务条款选项")
                } else {
                    showLoading()
                    presenter?.loginByVerifyCode(edtPhone.getTextString(), edtCode.text.toString().trim())
                }
            }
        })

        lyLoginBottom.setOnOtherLoginItemListener(object : LoginBottomCommonLayout.OnOtherLoginItemListener {
            override fun onWeChatLoginClick() {
                // WeChat login is gated on the same consent flag as code login.
                if (!agreed) ToastUtils.showShortToast("登录需勾选同意服务条款选项")
                else {
                    showContentView()
                    WXEntryActivity.startWeChatAuth(this@QuickLoginActivity, true, null)
                }
            }
        })

        ivService?.setOnClickListener { CustomerServiceActivity.start(this@QuickLoginActivity) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode alone, with no requestCode check. Other result codes are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val result = data?.getStringExtra(PinCodeActivity.getTicketKey())
                val ticket: String
                val randStr: String
                try {
                    // Expects a JSON string with "ticket" and "randstr". A malformed result
                    // throws, shows a toast and returns without calling the presenter. optString
                    // yields an empty string for a missing key.
                    val obj = JSONObject(result)
                    ticket = obj.optString("ticket")
                    randStr = obj.optString("randstr")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@QuickLoginActivity, "校验失败，请重试", Toast.LENGTH_SHORT).show()
                    return
                }
                // The freshly parsed pair is used directly and not stored in phone and code.
                presenter?.loginByTicket(edtPhone.getTextString(), ticket, randStr)
            }
            Activity.RESULT_CANCELED -> {
                Toast.makeText(this@QuickLoginActivity, "验证失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy on every destroy, including after a successful login.
        EventBus.getDefault().post(QuickLoginCloseEvent())
    }

    /**
     * Runs on the main thread when WeChat auth login is reported, including the event this
     * activity posts itself in onLoginSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnWeiXinAuthLoginEvent(event: OnWeiXinAuthLoginEvent?) {
        finish()
        // Removing this activity from the stack first makes currentActivity return the screen
        // beneath, which then hosts the dialog.
        ActivityStack.getInstance().removeActivity(this)
        CarbonDialogHelper.showCarbonDialog(ActivityStack.getInstance().currentActivity())
    }


    /**
     * Consent starts unchecked, so each new instance requires the user to tick it before logging
     * in.
     */
    var agreed = false
}
