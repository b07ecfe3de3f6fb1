/*
 * Shows a paged list of recycle rewards with one header view and one footer view, in a two-column
 * grid by default. RecycleGiftPresenter supplies the data. loadData asks it for pageIndex and
 * pageSize, and it answers through the first-page callbacks for page 1 and the load-more callbacks
 * for later pages. An empty first page becomes a single null entry shown in a linear layout. Later
 * pages are requested from the footer's look-more button, which stays visible while pageIndex is
 * below the total page count.
 */
package com.ixtetia.oolagongyi.gift.recycle

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.recycle.RecycleGetGiftContract.RecycleGiftView
import com.ixtetia.oolagongyi.gift.recycle.adapter.RecycleGetGiftAdapter
import com.ixtetia.oolagongyi.gift.recycle.view.RecycleGetGiftFootLayout
import com.ixtetia.oolagongyi.gift.recycle.view.RecycleGetGiftHeadLayout
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity
import com.zad.adapter.base.MultiItemTypeAdapter

class RecycleGetGiftActivity : KotlinBaseMvpListActivity<RecycleGiftView, RecycleGiftPresenter>(), RecycleGiftView, RecycleGetGiftFootLayout.OnFootActionListener {

    /**
     * Backing list handed to the adapter in createAdapter, so the callbacks below mutate what the
     * adapter displays. It may hold one null entry that stands for an empty result.
     */
    private val rewards: ArrayList<RecycleReward?> by lazy {
        ArrayList<RecycleReward?>()
    }

    /**
     * Scroll distance in pixels at which getScrollPercent reaches full title bar alpha.
     */
    private val scrollThreshold: Float by lazy {
        ResourceUtils.getDimension(R.dimen.dp_200).toFloat()
    }

    /**
     * One lazily built footer shared by initView, which adds it, and the load callbacks, which
     * update its loading and look-more state. Its listener routes onLookMoreClick and
     * onServiceClick back here.
     */
    private val footLayout by lazy {
        RecycleGetGiftFootLayout(this).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            listener = this@RecycleGetGiftActivity
        }
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    /**
     * Customer service opens only after UserAgreementHelper reports the agreement as accepted.
     */
    override fun onServiceClick() {
        UserAgreementHelper.checkAgreement(this, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                CustomerServiceActivity.start(this@RecycleGetGiftActivity)
            }
        })
    }

    override fun createPresenter(): RecycleGiftPresenter = RecycleGiftPresenter()

    override fun getTitleText(): String = "回收换好礼"

    fun isTitleBarVisible(): Boolean = false

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun createAdapter(): RecycleGetGiftAdapter {
        return RecycleGetGiftAdapter(this, rewards)
    }

    override fun initListener() {
        super.initListener()
        addScrollListener()
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Adapter position 0 is the header, so rewards are offset by one: position 1 maps
                // to rewards[0]. A null placeholder entry returns early.
                val reward = rewards[position - 1] ?: return
                // The reward's button text picks the action. Text matching none of the three
                // branches does nothing.
                when (reward.btnTxtName) {
                    "已兑完" -> {
                        if (reward.isRedPacket) {
                            ToastUtils.showShortToast("红包已被兑换完")
                        } else {
                            ToastUtils.showShortToast("好礼已被兑换完")
                        }
                    }
                    "马上换" -> {
                        //验证是否登录
                        if (UserHelper.isLoggedIn()) {
                            // Logged-in users go to RecycleTabsActivity with this reward.
                            // Otherwise the login screen opens and the reward is not kept.
                            RecycleTabsActivity.startWithReward(this@RecycleGetGiftActivity, reward)
                        } else {
                            LoginLauncher.startLogin(this@RecycleGetGiftActivity)
                        }
                    }
                    "未开启" -> {
                        ToastUtils.showShortToast("即将开启敬请期待")
                    }
                }
            }
        })
    }


    override fun initView() {
        super.initView()
        setRefreshBackground(R.color.color_F5F5F5)
        titleBar?.apply {
            hideBottomLine()
            setBackAlpha(0f)
            setTitleStringAlpha(0f)
        }
        recyclerView?.run {
            // Drops whatever decoration sits at index 0 so gridDecoration is not stacked on top of
            // it.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            // The span count of 2 matches gridLayoutManager. The decoration's header and footer
            // counts of 1 match the single header and footer added below.
            gridDecoration.setSpanCount(2)
            addItemDecoration(gridDecoration)

            addHeaderView(RecycleGetGiftHeadLayout(this@RecycleGetGiftActivity).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

            addFooterView(footLayout)
        }
    }

    /**
     * Starts in grid mode, which is why gridMode is initialised to true.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return gridLayoutManager
    }

    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this@RecycleGetGiftActivity, LinearLayoutManager.VERTICAL, false)
    }

    private val gridLayoutManager by lazy {
        GridLayoutManager(this, 2)
    }

    private val gridDecoration: GridSpacingItemDecoration by lazy {
        GridSpacingItemDecoration(2, ResourceUtils.getDimension(R.dimen.dp_10), true, false).apply {
            setHeaderCount(1)
            setFooterCount(1)
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it swaps the layout manager and re-adds
     * gridDecoration with span count 2 for grid or 1 for linear. Removing index 0 assumes
     * gridDecoration is the only decoration present.
     */
    private fun setGridMode(isGrid: Boolean) {
        if (gridMode != isGrid) {
            recyclerView?.run {
                if (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                layoutManager = if (isGrid) {
                    gridDecoration.setSpanCount(2)
                    gridLayoutManager
                } else {
                    gridDecoration.setSpanCount(1)
                    linearLayoutManager
                }
                addItemDecoration(gridDecoration)
            }
        }
        gridMode = isGrid
    }

    private var gridMode = true

    /**
     * The title bar fades in over a scroll of dp_200. The bottom line shows once alpha reaches 1
     * and hides at 0; values in between keep its current state.
     */
    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onRecyclerScrolled(recyclerView, dx, dy)
        val alpha = getScrollPercent(scrollThreshold)
        if (alpha >= 1) {
            titleBar?.showBottomLine()
        } else if (alpha <= 0) {
            titleBar?.hideBottomLine()
        }
        titleBar?.setBackAlpha(alpha)
        titleBar?.setTitleStringAlpha(alpha)
    }

    /**
     * Puts the footer into its loading state before requesting. onLoadMoreSuccess or
     * onLoadMoreError clears that state again.
     */
    override fun onLookMoreClick() {
        footLayout.setLoadMoreStatus(true)
        loadData()
    }

    override fun loadData() {
        // pageIndex is the current page counter kept by the base list activity.
        presenter?.requestPage(pageIndex, pageSize)
    }

    /**
     * Shows the loading view, then refreshes. onRetry reuses this path.
     */
    override fun initData() {
        showLoading()
        refreshData()
    }

    override fun onRetry() {
        initData()
    }


    /**
     * Replaces the whole list with a state view only when no rewards are shown. If earlier rewards
     * exist they stay on screen and only the toast appears. NETWORK_BUSY gets the retry state and
     * every other code gets the error-message state.
     */
    override fun onFirstPageError(errorCode: Int, msg: String?) {
        onRefreshComplete(refreshLayout)
        dismissLoading()
        if (rewards.isEmpty()) {
            // 无数据时以错误码抛出
            if (errorCode == ResponseError.NETWORK_BUSY.code) {
                showLoadingState(STATE_RETRY, msg)
            } else {
                showLoadingState(STATE_ERROR_MESSAGE, msg)
            }
        }
        ToastUtils.showShortToast(msg)
    }

    override fun onFirstPageLoaded(pages: Int, list: List<RecycleReward>?) {
        onRefreshComplete(refreshLayout)
        dismissLoading()

        // The first page replaces everything. A null or empty list leaves one null entry and
        // switches to linear mode, while a non-empty list restores grid mode.
        rewards.clear()
        if (list.isNullOrEmpty()) {
            rewards.add(null)
            setGridMode(false)
        } else {
            rewards.addAll(list)
            setGridMode(true)
        }
        // The look-more button is visible while pages remain. With pageIndex 1 and pages 3 it
        // shows, and with pageIndex 3 and pages 3 it hides.
        footLayout.setLookMoreVisibility(pageIndex < pages)
        finishRefresh(pages)
    }

    override fun onLoadMoreError(errorCode: Int, msg: String?) {
        stopRefresh()
        ToastUtils.showShortToast(msg)
        // 加载失败，还原底部布局状态
        footLayout.setLoadMoreStatus(false)
        footLayout.setLookMoreVisibility(true)
    }

    override fun onLoadMoreSuccess(pages: Int, list: List<RecycleReward>?) {
        footLayout.setLoadMoreStatus(false)
        footLayout.setLookMoreVisibility(pageIndex < pages)
        // A null list appends nothing and only stops the refresh instead of finishing the
        // load-more.
        if (list != null) {
            rewards.addAll(list)
            finishLoadMore(pages)
        } else {
            stopRefresh()
        }
    }

    /**
     * Entry point for opening this screen from any Context.
     */
    companion object RecycleGetGiftCompanion {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RecycleGetGiftActivity::class.java))
        }
    }
}
