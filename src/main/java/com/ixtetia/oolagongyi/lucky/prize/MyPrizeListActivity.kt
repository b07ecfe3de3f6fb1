/*
 * Shows a paged list of won prizes. loadData asks the presenter for pageIndex and pageSize, and
 * the presenter answers through showWinningInfos for a first page or appendWinningInfos afterward.
 * Both change winningList in place, and that is the list the adapter was built from. Tapping a
 * row's button picks an action by the button's label. The receive path remembers the row and marks
 * the screen for a refresh that onResume carries out, and the row's address is patched later when
 * a ReceivePrizeSuccessEvent arrives.
 */
package com.ixtetia.oolagongyi.lucky.prize

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback
import com.ixtetia.oolagongyi.comm.event.ReceivePrizeSuccessEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.lucky.receive.AwardReceiveInfoActivity
import com.ixtetia.oolagongyi.lucky.record.ReceiveRecordDetailActivity
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyPrizeListActivity
    : KotlinBaseMvpListActivity<MyPrizeContract.PrizeListView, PrizeListPresenter>(), MyPrizeContract.PrizeListView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyPrizeListActivity::class.java))
        }
    }

    private var selectedPrize: WinningInfo? = null
    private val winningList by lazy(WinningListFactory)
    private val certificateDialog by lazy(CertificateDialogFactory)
    // Cleared by applyFooterTip even when the footer is not a CustomRefreshFooter, so the check
    // runs only once per activity.
    private var footerTipPending = true

    /**
     * 只设置一次底部“没有更多”提示
     */
    private fun applyFooterTip() {
        if (footerTipPending) {
            val footer = refreshLayout?.refreshFooter
            if (footer is CustomRefreshFooter) {
                footer.setNoMoreDataTip("- 没有更多奖品了 -")
            }
            footerTipPending = false
        }
    }

    override fun loadData() {
        presenter?.loadGifts(pageIndex, pageSize)
    }

    override fun showWinningInfos(page: Int, list: List<WinningInfo>?) {
        dismissLoading()
        // The list is cleared before either branch, so an empty first page also wipes rows left
        // from an earlier load.
        winningList.clear()
        if (list.isNullOrEmpty().not()) {
            winningList.addAll(list!!)
            finishRefreshWithData(page)
            applyFooterTip()
        } else {
            // On an empty result, the empty state shows a message and an action button that just
            // finishes this activity.
            showData(winningList, object : TextPairCallback {
                override fun bindTexts(tipView: TextView?, actionView: TextView?) {
                    tipView?.text = "暂时没有中奖记录哦\n快去抽奖试试手气吧～"
                    // The button width is a fixed fraction of the screen width, truncated: on a
                    // 1080 px wide screen, 1080 × 0.533 = 575.64, so the width is 575 px.
                    actionView?.layoutParams?.width = (ScreenUtils.getScreenWidth() * 0.533f).toInt()
                    actionView?.apply {
                        text = "立即去抽奖"
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.sp_18).toFloat())
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        visibility = View.VISIBLE
                        setOnClickListener { finish() }
                    }
                }
            })
        }
    }

    override fun showListError(code: Int, message: String?) {
        dismissLoading()
        // The toast is skipped for codes that isNotBlocked rejects, but the error state below is
        // shown either way.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        showData(winningList, message, true)
    }

    override fun onRetry() {
        initData()
    }

    override fun initData() {
        showLoading()
        refreshData()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                when (view.id) {
                    R.id.tvReceive -> {
                        // position indexes winningList directly, so the list has to stay in step
                        // with the adapter's rows.
                        val info = winningList[position]
                        // The action is chosen by the button text from getShowLookName; any other
                        // label does nothing.
                        when (info.getShowLookName()) {
                            "领取" -> {
                                selectedPrize = info
                                AwardReceiveInfoActivity.start(this@MyPrizeListActivity, info)
                                // Marks the list stale, so onResume's refreshIfNeeded can reload
                                // it when the user returns.
                                markNeedRefresh()
                            }
                            "查看" -> ReceiveRecordDetailActivity.start(this@MyPrizeListActivity, info.id!!)
                            "查看证书" -> certificateDialog.showBackgroundCertificate(info.certUrl, this@MyPrizeListActivity)
                            else -> Unit
                        }
                    }
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        setContentBackground(R.color.color_F5F5F5)
        recyclerView?.run {
            // Guards against adding a second spacing decoration if initView runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimension(R.dimen.dp_10), true))
            }
        }
    }

    override fun getTitleText(): String {
        return "我的奖品"
    }

    override fun appendWinningInfos(page: Int, list: List<WinningInfo>?) {
        // A null list stops the loading indicator without touching the list; an empty non-null
        // list still goes through finishLoadMore.
        if (list != null) {
            winningList.addAll(list)
            finishLoadMore(page)
        } else {
            stopRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    override fun showAppendError(code: Int, message: String?) {
        dismissLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        // Existing rows stay as they are; only the load-more state is stopped.
        stopRefresh()
    }

    override fun createPresenter(): PrizeListPresenter {
        return PrizeListPresenter()
    }

    override fun createAdapter(): MyPrizeAdapter {
        return MyPrizeAdapter(this, winningList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePrizeSuccess(event: ReceivePrizeSuccessEvent) {
        // Only the row last opened for receiving is updated, and nothing happens if no row has
        // been opened since the activity started.
        selectedPrize?.address = event.address
        adapter?.notifyDataSetChanged()
    }

    private object CertificateDialogFactory : Function0<CertificateDialogFragment> {
        override fun invoke(): CertificateDialogFragment {
            return CertificateDialogFragment.newInstance()
        }
    }

    private object WinningListFactory : Function0<MutableList<WinningInfo>> {
        override fun invoke(): MutableList<WinningInfo> {
            return mutableListOf()
        }
    }
}
