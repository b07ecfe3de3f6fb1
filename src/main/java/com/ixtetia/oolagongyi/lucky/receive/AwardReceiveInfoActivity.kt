/*
 * Shows a won prize with the delivery address and submits the claim. The screen opens either with
 * a full WinningInfo or with only its id; initData binds any prize that was passed, then onRetry
 * loads the default address and fetches the prize detail only when none was passed. Picking
 * another address goes through AddressManagerListActivity, and the choice comes back as an
 * AddressHolder event. Submitting needs an address, and on success the screen closes and opens the
 * record detail for the same id.
 */
package com.ixtetia.oolagongyi.lucky.receive

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.event.AddressHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.lucky.receive.ReceiveContract.View2
import com.ixtetia.oolagongyi.lucky.record.ReceiveRecordDetailActivity
import kotlinx.android.synthetic.main.activity_award_receive_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AwardReceiveInfoActivity : KotlinBaseMvpActivity<View2, AwardReceivePresenter>(), View2 {

    companion object {
        /**
         * The prize goes in as the prizeInfo extra, which initData reads back with
         * getSerializableExtra.
         */
        @JvmStatic
        fun start(context: Context, info: WinningInfo?) {
            val starter = Intent(context, AwardReceiveInfoActivity::class.java)
            starter.putExtra("prizeInfo", info)
            context.startActivity(starter)
        }

        /**
         * The id goes in as the prizeId extra; onRetry reads it with getIntExtra, which yields -1
         * when it is missing.
         */
        @JvmStatic
        fun startById(context: Context, prizeId: Int?) {
            val starter = Intent(context, AwardReceiveInfoActivity::class.java)
            starter.putExtra("prizeId", prizeId)
            context.startActivity(starter)
        }
    }

    private var winningInfo: WinningInfo? = null
    /**
     * Only updateAddressView assigns this; while it is null the submit button is dimmed and a tap
     * only shows a toast.
     */
    private var address: UserAddressInfo? = null

    override fun onReceiveSuccess(id: Int) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("领取成功")
        finish()
        // Opens the record detail with the id that was submitted.
        ReceiveRecordDetailActivity.start(this, id, true)
    }

    override fun onInfoError(code: Int, msg: String?) {
        dismissLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        // Unlike the submit and address errors, a detail failure is also passed to onRequestError.
        onRequestError(code, msg)
    }

    override fun onSubmitError(code: Int, msg: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onAddressError(code: Int, msg: String?) {
        dismissLoading()
        // Clearing the address keeps submit disabled after a failed address load.
        updateAddressView(null)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onAddressLoaded(info: UserAddressInfo?) {
        dismissLoading()
        updateAddressView(info)
    }

    override fun onWinningInfoLoaded(info: WinningInfo?) {
        dismissLoading()
        this.winningInfo = info
        info?.let {
            lyPrizeInfo?.bindWinningInfo(it)
        }
    }

    override fun initData() {
        winningInfo = intent.getSerializableExtra("prizeInfo") as? WinningInfo
        winningInfo?.let {
            lyPrizeInfo?.bindWinningInfo(it)
        }
        onRetry()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    /**
     * Both requests may run at once after a single showLoading, and whichever handler returns
     * first hides it.
     */
    override fun onRetry() {
        showLoading()
        presenter?.apply {
            loadAddress()
            // the prize detail is only fetched when it was not passed in
            if (winningInfo == null) {
                loadWinningInfo(intent.getIntExtra("prizeId", -1))
            }
        }
    }

    override fun initListener() {
        tvSubmit?.setOnClickListener {
            val addr = address
            if (addr == null) {
                ToastUtils.showShortToast("请选择收货地址")
            } else {
                showBlockingDialog()
                // The prize id falls back to 0 when no prize is known; the blocking dialog is
                // closed by onReceiveSuccess or onSubmitError.
                presenter?.submitReceive(winningInfo?.id ?: 0, addr.people, addr.phone, addr.tempAddressStr)
            }

        }
        vAddressBg?.setOnClickListener {
            AddressManagerListActivity.start(this@AwardReceiveInfoActivity, true)
            // Registering here makes sure the address chosen on the next screen reaches
            // onChangeAddress.
            registerEventBus()
        }
    }

    override fun initView() {
        super.initView()
        titleBar?.hideBottomLine()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_award_receive_info
    }

    override fun createPresenter(): AwardReceivePresenter {
        return AwardReceivePresenter()
    }

    override fun getTitleText(): String {
        return "领奖信息"
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAddress(event: AddressHolder) {
        updateAddressView(event.address)
    }

    override fun onResume() {
        super.onResume()
        registerEventBus()
    }

    private fun updateAddressView(info: UserAddressInfo?) {
        this.address = info

        if (info != null) {
            tvName?.text = "${info.people} ${info.phone}"
            tvAddress?.text = info.tempAddressStr
            tvSubmit?.alpha = 1.0F
            tvAddress?.visibility = View.VISIBLE
        } else {
            tvName?.text = "请选择收货地址"
            tvSubmit?.alpha = 0.5F
            tvAddress?.visibility = View.GONE
        }
    }
}
