/*
 * Hosts the lucky-draw screen: a LuckyDrawLayout header sits above a paged list of LoveGift items,
 * which CouponGoodsAdapter renders from the shared gifts list. Actions in the header arrive
 * through LuckyDrawLayout.Listener and become LuckyPresenter calls. The presenter answers through
 * LuckyDrawContract.View2 callbacks, which either push data into the header or rebuild the gift
 * list. initData starts the load chain, and a LoginSuccessEvent re-runs the logged-in part of it.
 * When no gifts are available, the list switches from two staggered columns to one column that
 * holds a null placeholder.
 */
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
import com.ixtetia.oolagongyi.comm.networks.ResponseError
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

    override fun getBaseLayoutId(): Int = R.layout.activity_base_layout_2

    override fun getTitleText(): String = ""

    private var ruleDialog: TaskRuleDialog? = null;

    val isTitleBarVisible: Boolean
        get() = false

    /**
     * Backing list shared with the adapter built in createAdapter. A single null entry is the
     * placeholder row used when no gifts can be shown, which is why entries are nullable.
     */
    private val gifts: ArrayList<LoveGift?> by lazy {
        ArrayList<LoveGift?>()
    }

    /**
     * Built on first access, which happens when initView adds it as the list header, and wired to
     * this activity as its listener. WRAP_CONTENT height lets the header size itself to its
     * content.
     */
    private val layoutView: LuckyDrawLayout by lazy {
        val view = LuckyDrawLayout(this)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.listener = this
        view
    }

    private val certificateDialog by lazy { CertificateDialogFragment.newInstance() }

    override fun initView() {
        super.initView()
        setContentBackground(R.color.color_469E7D)
        recyclerView?.run {
            // This is the only decoration added at start-up, so the first updateLayout call
            // removes it at index 0 and swaps in its own decoration.
            addItemDecoration(StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimen(R.dimen.dp_10), true))
            addHeaderView(layoutView)
        }
        titleBar?.run {
            hideBottomLine()
            setTitleBackgroundColor(R.color.color_white)
            backAlpha = 0F
        }
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                UserAgreementHelper.checkAgreement(this@LuckyDrawActivity, object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        // Adapter positions include the header at position 0, so position 1 maps
                        // to gifts[0]. A tap on the null placeholder is skipped by let.
                        gifts[position - 1]?.let {
                            LoveGoodsDetailActivity.startWithGiftId(this@LuckyDrawActivity, it.id)
                        }
                    }
                })
            }
        })
    }

    /**
     * Always refreshes presenter state, but reloads the prize list only when pullToRefresh is
     * false, as it is for a login event.
     */
    override fun onLuckyAgainResult(pullToRefresh: Boolean) {
        presenter?.run {
            refreshPresenter()
            if (!pullToRefresh) {
                loadPrizeList()
            }
        }
    }

    override fun loadData() {
        presenter?.loadGifts(pageIndex, pageSize)
    }

    /**
     * Single-column spacing used with the placeholder layout. setHeaderCount(1) accounts for the
     * LuckyDrawLayout header at adapter position 0.
     */
    private val gridDecoration by lazy {
        val space = GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_10), true).apply {
            setHeaderCount(1)
        }
        space
    }

    private val linearLayoutManager by lazy { LinearLayoutManager(this, RecyclerView.VERTICAL, false) }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return staggeredLayoutManager
    }

    private val staggeredDecoration by lazy { StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimen(R.dimen.dp_10), true) }

    private val staggeredLayoutManager by lazy { MyStaggeredGridLayoutManager(recyclerView, 2, StaggeredGridLayoutManager.VERTICAL) }

    // 有礼品时使用两列瀑布流，否则使用单列布局
    private fun updateLayout(isStaggered: Boolean) {
        recyclerView?.run {
            // In this class each path adds exactly one decoration, so removing index 0 drops the
            // previous one before the new one is added. Without this step, decorations would pile
            // up on every reload.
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
        layoutView.release()
    }

    /**
     * Also called directly with null from initData when the user is already logged in. In both
     * cases it refreshes the presenter and reloads the prize list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        onLuckyAgainResult(false)
    }

    override fun onResume() {
        super.onResume()
        registerEventBus()
    }

    //显示奖品列表 回调
    override fun showPrizeList(bean: List<PrizeBean>?) {
        dismissLoading()
        // A null or empty prize list shows the same state code as a non-busy network error, on a
        // grey background. Otherwise the green background returns and the header receives the
        // prizes.
        if (bean.isNullOrEmpty()) {
            showLoadingState(2457, "")
            setContentBackground(R.color.color_F5F5F5)
        } else {
            setContentBackground(R.color.color_469E7D)
            layoutView.setPrizes(bean)
        }
    }

    //显示规则 对话框
    override fun showRuleDialog(text: String?) {
        dismissLoadingDialog()
        // The dialog is created once here. Calling onRuleClick again then takes its show branch,
        // using the presenter's getRuleText().
        ruleDialog = TaskRuleDialog.getInstance()
        ruleDialog?.title = "抽奖规则"
        onRuleClick()
    }

    //拿取一个lottery对象
    override fun showLottery(lottery: UserLottery?, textFlag: Boolean) {
        layoutView.setLottery(lottery, textFlag)
    }

    override fun createPresenter(): LuckyPresenter {
        return LuckyPresenter()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun showGifts(currentPage: Int, list: List<LoveGift>?) {
        dismissLoading()
        // The first page replaces the list instead of appending to it. For example, an empty
        // result leaves gifts as [null] in the single-column layout, while three gifts fill the
        // two-column staggered grid.
        gifts.clear()
        if (list.isNullOrEmpty()) {
            gifts.add(null)
            updateLayout(false)
        } else {
            gifts.addAll(list)
            updateLayout(true)
        }
        finishRefreshWithData(currentPage)
        setContentBackground(R.color.color_469E7D)
    }

    override fun appendGifts(currentPage: Int, list: List<LoveGift>?) {
        // A null page only stops the refresh indicator. A non-null page, even an empty one, is
        // appended and load-more is finished for currentPage.
        if (list != null) {
            gifts.addAll(list)
            onGiftsLoaded(currentPage)
        } else {
            stopRefresh()
        }
    }

    override fun createAdapter(): CouponGoodsAdapter {
        return CouponGoodsAdapter(this, gifts).apply {
            showLuckyDraw = true
            showEmpty = false
        }
    }

    override fun onRecycleClick() {
        MainNewActivity.startIndex(this)
        finish()
    }

    override fun onPrizeWon(bean: PrizeBean) {
        // A prize to claim opens the receive screen by winningId. Otherwise a certificate is shown
        // in the dialog. If neither flag holds, nothing happens.
        if (bean.isHasPrize()) {
            AwardReceiveInfoActivity.startById(this, bean.winningId)
        } else if (bean.isReceiveCertificate()) {
            certificateDialog.showBackgroundCertificate(bean.certUrl, this)
        }
    }

    override fun onDrawRequest() {
        presenter?.loadWinning()
    }

    override fun onLoginRequired() {
        LoginLauncher.startLogin(this)
        registerEventBus()
    }

    override fun onRuleClick() {
        // On the first click there is no dialog yet, so a blocking dialog is shown and prizes are
        // requested. showRuleDialog and onPrizeError each dismiss that blocking dialog.
        if (ruleDialog == null) {
            showBlockingDialog()
            presenter?.loadPrizes()
        } else {
            ruleDialog?.show(this, presenter?.getRuleText())
        }
    }

    override fun onRetry() {
        initData()
    }

    override fun showWinningInfo(list: List<WinningInfo>?) {
        layoutView.setWinners(list)
    }

    override fun onGiftsError(code: Int, msg: String?) {
        dismissLoading()
        stopRefresh()
        // The placeholder is added and page 1 finished only when nothing is listed yet. An error
        // on a later page therefore keeps the gifts already loaded on screen.
        if (gifts.isEmpty()) {
            gifts.add(null)
            updateLayout(false)
            finishRefreshWithData(1)
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onPrizeError(code: Int, msg: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(msg)
    }

    override fun onWinningError(code: Int, msg: String?) {
        stopRefresh()
        ToastUtils.showShortToast(msg)
    }

    override fun onPrizeListError(code: Int, msg: String?) {
        layoutView.onPrizeResult(null)
        ToastUtils.showShortToast(msg)
    }

    fun onGiftsLoaded(currentPage: Int) {
        finishLoadMore(currentPage)
    }

    override fun updateLayoutState(state: Int, visibility: Boolean) {
        layoutView.setBeanCount(state, visibility)
    }

    override fun showPrize(bean: PrizeBean?) {
        layoutView.onPrizeResult(bean)
    }

    override fun initData() {
        showLoading()
        presenter?.run {
            loadUser()
            loadLottery()
            // Logged in: runs the same refresh and prize-list load as a login event. Logged out:
            // the header gets state 0 with visibility off, and no lottery.
            if (UserHelper.isLoggedIn()) {
                onLoginSuccessEvent(null)
            } else {
                updateLayoutState(0, false)
                showLottery(null, false)
            }
        }
        refreshData()
    }

    override fun onMyPrizeClick() {
        MyPrizeListActivity.start(this)
    }

    override fun onNetworkError(code: Int, msg: String?) {
        dismissLoading()
        // A busy network gets its own loading state and no toast. Any other code shows the general
        // error state and a toast. Both cases switch to the grey background.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, msg)
        } else {
            showLoadingState(2457, msg)
            ToastUtils.showShortToast(msg)
        }
        setContentBackground(R.color.color_F5F5F5)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LuckyDrawActivity::class.java))
        }
    }
}
