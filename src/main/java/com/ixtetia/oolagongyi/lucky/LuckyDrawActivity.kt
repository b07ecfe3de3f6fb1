package com.ixtetia.oolagongyi.lucky

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserLottery
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent
import com.ixtetia.oolagongyi.comm.networks.ErrorCode
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.StaggeredGridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.widget.MyStaggeredGridLayoutManager
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.goods.CouponGoodsAdapter
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.lucky.prize.MyPrizeListActivity
import com.ixtetia.oolagongyi.lucky.receive.AwardReceiveInfoActivity
import com.ixtetia.oolagongyi.lucky.view.LuckyDrawLayout
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment
import com.ixtetia.oolagongyi.task.new1.dialog.TaskRuleDialog
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LuckyDrawActivity : KotlinBaseMvpListActivity<LuckyDrawContract.View2, LuckyPresenter>(), LuckyDrawContract.View2, LuckyDrawLayout.Listener {

    override val layoutId: Int
        get() = R.layout.activity_base_layout_2

    override val titleText: String
        get() = ""

    private var ruleDialog: TaskRuleDialog? = null;

    override val isTitleBarVisible: Boolean
        get() = false

    private val gifts: ArrayList<LoveGift?> by lazy {
        ArrayList<LoveGift?>()
    }

    private val layoutView: LuckyDrawLayout by lazy {
        val view = LuckyDrawLayout(this)
        // The header sits inside the RecyclerView, so it needs RecyclerView layout params: full
        // width, height wrapping its content.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setListener(this)
        view
    }

    private val certificateDialog by lazy { CertificateDialogFragment.newInstance() }

    override fun initView() {
        super.initView()
        setPageBackgroundColor(R.color.color_469E7D)
        getRecyclerView()?.run {
            addItemDecoration(StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimen(R.dimen.dp_10), true))
            addHeaderView(layoutView)
        }
        getTitleBar()?.run {
            hideBottomLine()
            setTitleBackgroundColor(R.color.color_white)
            backAlpha = 0F
        }
    }

    override fun initListener() {
        super.initListener()
        getAdapter()?.setOnItemClickListener(object : MultiItemTypeAdapter.f {
            override fun a(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                UserAgreementHelper.checkAgreement(this@LuckyDrawActivity, object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        // Position 0 is the LuckyDrawLayout header, so adapter positions are one
                        // ahead of indexes in gifts. The null placeholder row opens nothing.
                        gifts[position - 1]?.let {
                            LoveGoodsDetailActivity.start(this@LuckyDrawActivity, it.id)
                        }
                    }
                })
            }
        })
    }

    override fun refreshData(pullToRefresh: Boolean) {
        getPresenter()?.run {
            refreshPresenter()
            // A pull-to-refresh leaves the prize list as it is. Only a full refresh, such as after
            // login, reloads it.
            if (!pullToRefresh) {
                loadPrizeList()
            }
        }
    }

    override fun requestList() {
        getPresenter()?.loadGifts(getCurrentPage(), getPageSize())
    }

    private val gridDecoration by lazy {
        val space = GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_10), true).apply {
            // Skips the header so only gift rows get grid spacing.
            setHeaderCount(1)
        }
        space
    }

    private val linearLayoutManager by lazy { LinearLayoutManager(this, RecyclerView.VERTICAL, false) }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The list always starts in two columns. updateLayout later switches to one column if no
        // gifts are returned.
        return staggeredLayoutManager
    }

    private val staggeredDecoration by lazy { StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimen(R.dimen.dp_10), true) }

    private val staggeredLayoutManager by lazy { MyStaggeredGridLayoutManager(getRecyclerView(), 2, StaggeredGridLayoutManager.VERTICAL) }

    // 有礼品时使用两列瀑布流，否则使用单列布局
    private fun updateLayout(isStaggered: Boolean) {
        getRecyclerView()?.run {
            // Only one spacing decoration is kept: the current one is removed before the one for
            // the new layout is added, so switching back and forth never stacks spacing.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val layoutManager: RecyclerView.LayoutManager?
            if (isStaggered) {
                addItemDecoration(staggeredDecoration)
                layoutManager = staggeredLayoutManager
            } else {
                addItemDecoration(gridDecoration)
                layoutManager = linearLayoutManager
            }
            setLayoutManager(layoutManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The header is created lazily, so calling release here builds it first if it was never
        // used.
        layoutView.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        refreshData(false)
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    //显示奖品列表 回调
    override fun showPrizeList(bean: List<PrizeBean>?) {
        hideLoadingLayout()
        // With no prizes, the page shows the error layout on a grey background. Any later success
        // switches back to green.
        if (bean.isNullOrEmpty()) {
            showErrorLayout(2457, "")
            setPageBackgroundColor(R.color.color_F5F5F5)
        } else {
            setPageBackgroundColor(R.color.color_469E7D)
            layoutView.setPrizeList(bean)
        }
    }

    //显示规则 对话框
    override fun showRuleDialog(text: String?) {
        dismissProgressDialog()
        ruleDialog = TaskRuleDialog.newInstance()
        ruleDialog?.setTitle("抽奖规则")
        showRules()
    }

    //拿取一个lottery对象
    override fun showLottery(lottery: UserLottery?, textFlag: Boolean) {
        layoutView.setLottery(lottery, textFlag)
    }

    override fun createPresenter(): LuckyPresenter {
        return LuckyPresenter()
    }

    override val subscriber: io.reactivex.r0.b
        get() = getDisposable()

    override fun showGifts(currentPage: Int, list: List<LoveGift>?) {
        hideLoadingLayout()
        gifts.clear()
        if (list.isNullOrEmpty()) {
            // A single null entry stands in for "no gifts", so the adapter still has a row under
            // the header. That row is laid out in one column.
            gifts.add(null)
            updateLayout(false)
        } else {
            gifts.addAll(list)
            updateLayout(true)
        }
        onRefreshComplete(currentPage)
        // Restores the green background after an error may have made it grey.
        setPageBackgroundColor(R.color.color_469E7D)
    }

    override fun appendGifts(currentPage: Int, list: List<LoveGift>?) {
        // An empty list still counts as a loaded page. Only null is treated as a failed load-more.
        if (list != null) {
            gifts.addAll(list)
            onGiftsLoaded(currentPage)
        } else {
            onLoadMoreFailed()
        }
    }

    override fun createAdapter(): CouponGoodsAdapter {
        return CouponGoodsAdapter(getActivityContext(), gifts).apply {
            setShowLuckyDraw(true)
            setShowEmpty(false)
        }
    }

    override fun onFinishRequested() {
        MainNewActivity.startIndex(getActivityContext())
        finish()
    }

    override fun onPrizeClicked(bean: PrizeBean) {
        if (bean.isHasPrize) {
            AwardReceiveInfoActivity.startById(this, bean.winningId)
        } else if (bean.isReceiveCertificate) {
            certificateDialog.showBackgroundCertificate(bean.certUrl, this)
        }
    }

    override fun onPrizeRefresh() {
        getPresenter()?.loadWinning()
    }

    override fun onRuleAccepted() {
        LoginLauncher.startLogin(this)
        onLoginLaunched()
    }

    override fun showRules() {
        // The first call only fetches the rules. showRuleDialog creates the dialog and calls back
        // here, so the second pass shows it with the presenter's rule text.
        if (ruleDialog == null) {
            showProgressDialog()
            getPresenter()?.loadPrizes()
        } else {
            ruleDialog?.show(this, getPresenter()?.getRuleText())
        }
    }

    override fun onRetry() {
        loadData()
    }

    override fun showWinningInfo(list: List<WinningInfo>?) {
        layoutView.setWinningList(list)
    }

    override fun onGiftsError(code: Int, msg: String?) {
        hideLoadingLayout()
        stopRefreshing()
        // A failed load keeps any gifts already shown. The placeholder and page-1 completion are
        // only used when nothing is listed yet.
        if (gifts.isEmpty()) {
            gifts.add(null)
            updateLayout(false)
            onRefreshComplete(1)
        }
        if (shouldShowToast(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onPrizeError(code: Int, msg: String?) {
        dismissProgressDialog()
        ToastUtils.showShortToast(msg)
    }

    override fun onWinningError(code: Int, msg: String?) {
        onLoadMoreFailed()
        ToastUtils.showShortToast(msg)
    }

    override fun onPrizeListError(code: Int, msg: String?) {
        layoutView.setPrize(null)
        ToastUtils.showShortToast(msg)
    }

    override fun onGiftsLoaded(currentPage: Int) {
        onLoadMoreComplete(currentPage)
    }

    override fun updateLayoutState(state: Int, visibility: Boolean) {
        layoutView.setDrawState(state, visibility)
    }

    override fun showPrize(bean: PrizeBean?) {
        layoutView.setPrize(bean)
    }

    override fun loadData() {
        showLoadingLayout()
        getPresenter()?.run {
            loadUser()
            loadLottery()
            if (UserHelper.isLoggedIn()) {
                // Reuses the login handler, so a logged-in user gets the same refresh as right
                // after logging in, including the prize list.
                onLoginSuccessEvent(null)
            } else {
                // When logged out, the draw state goes to 0 and is hidden, and any lottery shown
                // is cleared.
                updateLayoutState(0, false)
                showLottery(null, false)
            }
        }
        refreshList()
    }

    override fun openPrizeList() {
        MyPrizeListActivity.start(this)
    }

    override fun onNetworkError(code: Int, msg: String?) {
        hideLoadingLayout()
        // A network error gets its own error layout and no toast. Any other error also shows the
        // message as a toast. Both switch to the grey page background.
        if (code == ErrorCode.NET_WORK_ERROR.code) {
            showErrorLayout(4096, msg)
        } else {
            showErrorLayout(2457, msg)
            ToastUtils.showShortToast(msg)
        }
        setPageBackgroundColor(R.color.color_F5F5F5)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LuckyDrawActivity::class.java))
        }
    }
}
