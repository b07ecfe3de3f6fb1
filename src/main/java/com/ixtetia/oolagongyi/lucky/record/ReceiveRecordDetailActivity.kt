/*
 * Shows the details of one prize win, loaded by the id passed in the launching intent. On start,
 * initData shows a loading indicator and asks ReceiveRecordPresenter to fetch the record. The
 * presenter answers through showWinningInfo or showError, each of which hides the indicator first.
 * A successful result fills the prize and address sections. If the screen was opened with
 * isReceiveSuccess set, a ReceivePrizeSuccessEvent is also posted on the EventBus. onRetry repeats
 * the whole load, so the event can be posted more than once.
 */
package com.ixtetia.oolagongyi.lucky.record

import android.content.Context
import android.content.Intent
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.event.ReceivePrizeSuccessEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_receive_record_detail.*
import org.greenrobot.eventbus.EventBus

class ReceiveRecordDetailActivity : KotlinBaseMvpActivity<RecordContract.RecordView, ReceiveRecordPresenter>(), RecordContract.RecordView {

    private var winningInfo: WinningInfo? = null

    override fun initData() {
        showLoading()
        // A missing prizeId extra becomes -1, and that value is still sent to the presenter
        // unchecked.
        presenter?.fetchWinningInfo(intent.getIntExtra("prizeId", -1))
    }

    override fun initListener() {
    }

    override fun showWinningInfo(info: WinningInfo?) {
        hideLoading()
        this.winningInfo = info

        // Both sections get the same info; their bind methods do nothing on null, so a null result
        // leaves the layout's initial content in place.
        lyPrizeInfo?.bindWinningInfo(info)

        lyAddressInfo?.bindWinningInfo(info)

        // The success event is posted on every call here, so each reload through initData while
        // started with isReceiveSuccess posts it again. It carries a null address when info is
        // null.
        if (intent.getBooleanExtra("isReceiveSuccess", false)) {
            EventBus.getDefault().post(ReceivePrizeSuccessEvent(info?.address))
        }
    }

    override fun onRetry() {
        initData()
    }

    /**
     * Called by the presenter on request failure, after which onRetry can restart loading.
     */
    override fun showError(code: Int, msg: String?) {
        hideLoading()

        // NETWORK_BUSY selects loading state 4096 and every other code selects 2457, with the
        // server message shown in both cases.
        showLoadingState(if (code == ResponseError.NETWORK_BUSY.code) 4096 else 2457, msg)
        ToastUtils.showShortToast(msg)
    }

    /**
     * The presenter passes this composite disposable into its ResultSubscriber, so the request's
     * subscription is held in the activity's container.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initView() {
        super.initView()

        titleBar?.let {
            it.hideBottomLine()
            it.setBackAlpha(0F)
        }
    }

    override fun createPresenter(): ReceiveRecordPresenter {
        return ReceiveRecordPresenter()
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_receive_record_detail
    }

    override fun getTitleText(): String {
        return "领取记录详情"
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: Int, isReceiveSuccess: Boolean = false) {
            val intent = Intent(context, ReceiveRecordDetailActivity::class.java)
            intent.putExtra("prizeId", id)
            intent.putExtra("isReceiveSuccess", isReceiveSuccess)
            context.startActivity(intent)
        }
    }
}
