/*
 * Shows the user's phone and WeChat binding state, lets the user log out after a confirmation, and
 * opens FinishActivity from the finish_outer button. Loading starts in initData with a blocking
 * dialog and presenter.loadUserInfo; onUserInfoLoaded closes the dialog and fills both account
 * views. WechatAuthEvent and BindPhoneEvent from the event bus drive rebinding. An auth code is
 * passed to the presenter, and either a successful bind or a phone-bind event reloads the user
 * info.
 */
package com.ixtetia.oolagongyi.mine.seting

import android.content.Context
import android.content.Intent

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.event.BindPhoneEvent
import com.ixtetia.oolagongyi.core.EventTracker
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.WechatAuthEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.util.TextFormatUtils
import com.ixtetia.oolagongyi.util.TipDialogUtils

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_ids.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @ 绑定手机号
 *
 */
class IdActivity : KotlinBaseMvpActivity<BindAccountContract.BindAccountView, BindAccountPresenterImpl>(),
    BindAccountContract.BindAccountView {

    companion object {
        /**
         * Intent extra key under which start stores the UserInfo.
         */
        const val USER_INFO_KEY = "USER_INFO_TAG"

        @JvmStatic
        fun start(context: Context, userInfo: UserInfo) {
            val intent = Intent(context, IdActivity::class.java)
            intent.putExtra(USER_INFO_KEY, userInfo)
            context.startActivity(intent)
        }
    }

    var userInfo: UserInfo? = null
    /**
     * Created lazily by getSubscriber.
     */
    var disposables: CompositeDisposable? = null

    override fun getPageTitle(): String {
        return "账号与安全"
    }

    override fun initView() {
        super.initView()
        showTitleBarLayout()
        registerEventBus()
        // Both account views share the activity's composite disposable.
        phone_info.mCompositeDisposable = getCompositeDisposable()
        weixin_info.mCompositeDisposable = getCompositeDisposable()
    }

    private fun showBindInfo(info: UserInfo) {
        // The phone row counts as bound when telephone is non-empty, and the WeChat row only when
        // bindWeixin equals 1.
        phone_info.setAccount(
            "phone",
            info.telephone,
            !TextFormatUtils.isNullOrEmpty(info.telephone)
        )

        weixin_info.setAccount(
            "weixin",
            info.weixinNickname,
            info.bindWeixin == 1
        )
    }

    override fun getSubscriber(): CompositeDisposable {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        return disposables!!
    }

    override fun initListener() {
        exit.setOnClickListener {
            // The click is tracked through the EventTracker in the upload package, while the
            // confirmed logout is tracked through the one in core.
            com.ixtetia.oolagongyi.upload.EventTracker.onEvent(this@IdActivity, "Click_personal_profile_logout")
            TipDialogUtils(this@IdActivity)
                .showCommonDialog("提示", "确定要退出登录吗？",
                    Runnable {
                        EventTracker.trackEventWithParams(this@IdActivity, "click_personal_profile_logout_logOff")
                        // On confirmation, setAdEnabled(1) runs before UserHelper.logout, and then
                        // the screen finishes. Cancelling does nothing, because the second action
                        // is null.
                        SetPropertyActivity.setAdEnabled(1)
                        UserHelper.logout()
                        finish()
                    }, null)
        }

        finish_outer.setOnClickListener {
            FinishActivity.start(this@IdActivity)
        }
    }

    override fun initData() {
        showBlockingDialog()
        presenter?.loadUserInfo()
    }

    fun onPostLoad() {
    }

    override fun createPresenter(): BindAccountPresenterImpl {
        return BindAccountPresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ids
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: WechatAuthEvent) {
        // The blocking dialog stays up until cancel or denial closes it, or until a bind result
        // arrives. Errors close it directly, and a success reloads the user info, whose callback
        // closes it.
        showBlockingDialog()
        event.dispatch(object : WechatAuthEvent.AuthCallback {
            override fun cancel() {
                dismissLoadingDialog()
            }

            override fun onDenied() {
                dismissLoadingDialog()
            }

            override fun onAuthCode(code: String?) {
                // A null code is sent as an empty string.
                presenter?.sendBindCode(code ?: "")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserBindPhoneEvent(event: BindPhoneEvent) {
        presenter?.loadUserInfo()
    }

    override fun onBindSuccess(result: Any?) {
        ToastUtils.showShortToast("绑定成功!")
        // Reloading refreshes both account rows and also closes the dialog opened for the WeChat
        // bind.
        presenter?.loadUserInfo()
    }

    override fun showBindCodeError(code: Int, message: String?) {
        dismissLoadingDialog()
        // Unlike showBindError, this shows the toast whatever isNotBlocked would return.
        ToastUtils.showShortToast(message)
    }

    override fun showBindError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onUserInfoLoaded(info: UserInfo?) {
        dismissLoadingDialog()
        // info must be non-null here, or the !! throws.
        showBindInfo(info!!)
    }
}
