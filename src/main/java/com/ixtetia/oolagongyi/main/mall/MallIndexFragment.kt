/*
 * Shows the mall's paged gift list under a header view that holds banners and a sort row, with a
 * floating sort bar that appears once that row is pinned. The presenter loads gifts using a page
 * number, page size and the ORDER BY–style string in mSorting, then calls back into the View2
 * methods here. A first page replaces the gifts list, and later pages append to it. Each sort
 * callback sets mSorting, updates the other sort row's selected tab, resets to page 1 and reloads.
 * Because the header occupies adapter position 0, gift indices are one less than adapter
 * positions.
 */
package com.ixtetia.oolagongyi.main.mall

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.StaggeredGridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter
import com.ixtetia.oolagongyi.comm.widget.MyStaggeredGridLayoutManager
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.goods.CouponGoodsAdapter
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.mall.view.MallHeadLayout
import com.ixtetia.oolagongyi.main.mall.view.MallHeadSortLayout
import com.ixtetia.oolagongyi.message.MessageCenterListActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_mall_index_base.*

/**
 * 爱心商城主页
 */
class MallIndexFragment : LanLoadBaseListFragment(), MallContract.View2, MallHeadSortLayout.OnHeadSortListener,
    MallHeadLayout.Listener {

    companion object {
        private const val SORTING_ASC = "sticky desc,need_money"//价格由低到高
        private const val SORTING_DESC = "sticky desc,need_money desc"//价格由高到低
        private const val SORTING_COMMON = "sticky desc,id desc"//按 sticky、id 排序
        private const val SORTING_GOOD = "sticky desc,recommend_position,id desc"//默认排序（sticky、推荐位、id）
        private const val SORTING_HOT = "sticky desc,exchange_count desc" //热兑
    }

    // While true, onScrolled2 returns early, so the title bar keeps the alpha set in
    // onTabStateChanged.
    private var ratioChange: Boolean = false

    private val presenter by lazy { MallPresenter() }

    // Backing list shared with the adapter. A single null entry is the empty-state placeholder,
    // which also switches the list to one column.
    private val gifts by lazy { arrayListOf<LoveGift?>() }

    private val headLayout: MallHeadLayout by lazy {
        MallHeadLayout(activity).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private val dp200 by lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.dp_200)
    }

    // Sorting clause sent with every page request; it persists across load-more calls until a sort
    // callback changes it.
    private var mSorting = SORTING_GOOD

    private var titleBar: TitleBar? = null

    private val gridLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    private fun refreshContent() {
        currentPage = 1
        loadData()
    }

    // Assumes the list holds at most one item decoration, so removing index 0 drops the current
    // divider before its replacement is added. true gives the two-column staggered layout; false
    // gives the single-column linear layout used for the empty placeholder.
    private fun toggleGridWithFooter(show: Boolean) {
        val list = recyclerView ?: return
        if (list.itemDecorationCount > 0) {
            list.removeItemDecorationAt(0)
        }
        if (show) {
            list.addItemDecoration(flowDivider)
            list.layoutManager = flowLayoutManager
        } else {
            list.addItemDecoration(gridDivider)
            list.layoutManager = gridLayoutManager
        }
    }

    private val flowDivider: StaggeredGridSpacingItemDecoration by lazy {
        // Two columns with 10dp spacing, matching the two-span flowLayoutManager.
        StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true)
    }

    private fun applyFooterTipIfNeeded() {
        if (showFooter) {
            (refreshLayout?.refreshFooter as? CustomRefreshFooter)?.let {
                it.setNoMoreDataTip("- 没有更多产品了 -")
            }
        }
    }

    private val flowLayoutManager: MyStaggeredGridLayoutManager by lazy {
        MyStaggeredGridLayoutManager(recyclerView, 2, StaggeredGridLayoutManager.VERTICAL)
    }

    // The header count of 1 accounts for headLayout, which is added as a header view in initView.
    private val gridDivider: GridSpacingItemDecoration by lazy {
        GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true).apply {
            setHeaderCount(1)
        }
    }

    // Both first-page loads and load-more go through here, reading currentPage as set by
    // refreshContent or the base class.
    override fun loadData() {
        presenter.loadGifts(currentPage, pageSize, mSorting)
    }

    // Resets the no-more-data flag so paging can resume after a previous end-of-list. An empty or
    // null result still yields one null item, so the adapter can show an empty view below the
    // header.
    override fun showFirstPageGifts(pageIndex: Int, gifts: List<LoveGift>?) {
        hideLoading()
        initBlockDialog()
        refreshLayout.setNoMoreData(false)
        refreshLayout.finishRefresh()
        this.gifts.clear()
        if (gifts != null && gifts.isNotEmpty()) {
            this.gifts.addAll(gifts)
            toggleGridWithFooter(true)
        } else {
            this.gifts.add(null)
            toggleGridWithFooter(false)
        }
        applyFooterTipIfNeeded()
        onLoadComplete(pageIndex)
    }

    // Always true, so the end-of-list tip is applied after every first page.
    private val showFooter: Boolean
        get() = true

    override fun getLayoutId() = R.layout.fragment_mall_index_base

    // This and the next four callbacks mirror a selection onto the floating sort bar:
    // reset→default, scrolled→price high to low, selected→hot, click→price low to high, banner
    // scroll→sticky/id.
    override fun onTabReset(pos: Int) {
        lyFloatSort.setTabClickPos(pos)
        mSorting = SORTING_GOOD
        refreshContent()
    }

    override fun onTabScrolled(pos: Int) {
        lyFloatSort.setTabClickPos(pos)
        mSorting = SORTING_DESC
        refreshContent()
    }

    override fun onTabSelected(pos: Int) {
        lyFloatSort.setTabClickPos(pos)
        mSorting = SORTING_HOT
        refreshContent()
    }

    // Only a toast is shown; the gifts already loaded stay in place.
    override fun showMoreGiftsError(code: Int, error: String?) {
        finishRefresh()
        ToastUtils.showShortToast(error)
    }

    // flowDivider is added first, matching createLayoutManager, so the later index-0 removal in
    // toggleGridWithFooter takes it off.
    override fun initView(contentView: View?) {
        super.initView(contentView)
        recyclerView?.let {
            it.addItemDecoration(flowDivider)
            it.addHeaderView(headLayout)
        }

        contentView?.run {
            findViewById<View>(R.id.fyBaseContainer).setBackgroundResource(R.color.color_F5F5F5)
            findViewById<View>(R.id.fl_container).setBackgroundResource(R.color.color_F5F5F5)
            titleBar = findViewById(R.id.bar_title)
        }

        titleBar?.apply {
            setBackVisible(false)
            hideBottomLine()
            setTitleBackgroundColor(R.color.color_white)
            setTitle("商城")
            setBackAlpha(0f)
            setRightIcon(R.mipmap.icon_message)
            setRightVisible(true)
        }

        headLayout.setupBanner()
    }

    // Forces the fragment to count as user-visible as a side effect while the base layout is
    // resolved.
    override fun getBaseLayoutId(): Int {
        userVisibleHint = true
        return super.getBaseLayoutId()
    }

    // Set by the header sort callbacks after scrollToPosition(0), and consumed on the next scroll
    // event.
    private var swipeToTop: Boolean = false

    // On the scroll after a header sort tap, the list scrolls so the sort row sits one pixel above
    // the title bar's bottom. For example, with a title bar bottom of 150 and the sort row top at
    // 600, scrollBy(0, 451). Otherwise the title bar alpha follows the scroll ratio over 200dp,
    // and the header gets the offset plus the title bar height.
    override fun onScrolled2(view: RecyclerView?, dx: Int, dy: Int) {
        if (ratioChange) {
            return
        }
        val current = titleBar?.bottom ?: 0
        if (swipeToTop) {
            swipeToTop = false
            recyclerView?.let {
                // 滚动到让头部排序栏贴住标题栏底部
                val sortView = headLayout.findViewById<MallHeadSortLayout>(R.id.lySort)
                it.scrollBy(0, sortView.top - current + 1)
            }
        } else {
            titleBar?.setBackAlpha(getScrollRatio(dp200))
            headLayout.setMallScrollTabPos(scrollOffset + current)
        }
    }

    override fun createLayoutManager() = flowLayoutManager

    override fun onTabClick(pos: Int) {
        lyFloatSort.setTabClickPos(pos)
        mSorting = SORTING_ASC
        refreshContent()
    }

    override fun createAdapter(): CouponGoodsAdapter {
        return CouponGoodsAdapter(activity, gifts)
    }

    // This and the other four header callbacks (good thing, price descending/ascending, new)
    // mirror the choice onto the header's sort row. They also reset scrollOffset, jump to the top
    // and arm swipeToTop, so the sort row ends up pinned under the title bar.
    override fun onHotSelected(pos: Int) {
        headLayout.setHeadTabClickPos(pos)
        mSorting = SORTING_HOT
        scrollOffset = 0f
        swipeToTop = true
        recyclerView?.scrollToPosition(0)
        refreshContent()
    }

    override fun initListener() {
        super.initListener()
        setupScrollListener()
        headLayout.setOnMallHeadListener(this)
        lyFloatSort?.setOnHeadSortListener(this)
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        // position − 1 skips the header. A null placeholder item opens nothing.
                        val gift = gifts[position - 1] ?: return
                        LoveGoodsDetailActivity.startWithGiftId(activity, gift.id)
                    }
                })
            }
        })
        // The message center requires login; without one the login screen opens instead, and only
        // after the agreement has been accepted.
        titleBar?.setRightClickListener {
            UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    if (UserHelper.isLoggedIn()) {
                        MessageCenterListActivity.start(activity)
                    } else {
                        LoginLauncher.startLogin(activity)
                    }
                }
            })
        }
    }

    override fun onTopBannerClick(banner: Banner, position: Int) {
        UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                // Routing uses the fragment's disposables, so any work it starts shares the
                // fragment's subscription container.
                BannerRouter.dispatchBannerFromActivity(activity as? AppCompatActivity, banner, disposables)
            }
        })
    }

    override fun onBannerScrollChanged(pos: Int) {
        lyFloatSort.setTabClickPos(pos)
        mSorting = SORTING_COMMON
        refreshContent()
    }

    override fun showTopBanners(topBanners: List<Banner>?) {
        headLayout.updateThreeBanner(topBanners)
    }

    override fun createPresenter(): MallPresenter {
        return presenter
    }

    override fun onGoodThingSelected(pos: Int) {
        headLayout.setHeadTabClickPos(pos)
        mSorting = SORTING_GOOD
        scrollOffset = 0f
        swipeToTop = true
        recyclerView?.scrollToPosition(0)
        refreshContent()
    }

    // The presenter can use this to skip view updates once the fragment is detached.
    override fun isActive(): Boolean {
        return isAdded
    }

    // The top banner is cleared rather than left stale, and the toast shows only for codes that
    // isNotBlocked accepts.
    override fun showSideBannerError(code: Int, error: String?) {
        headLayout.updateTopBanner(null, titleBar?.bottom ?: 0)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(error)
        }
    }

    // A null page ends the refresh/load-more without touching the list. An empty non-null page
    // still goes through onPageLoaded.
    override fun appendGifts(pageIndex: Int, gifts: List<LoveGift>?) {
        if (gifts != null) {
            this.gifts.addAll(gifts)
            onPageLoaded(pageIndex)
        } else {
            finishRefresh()
        }
    }

    override fun showSideBanners(sideBanners: List<Banner>?) {
        headLayout.updateTopBanner(sideBanners, titleBar?.bottom ?: 0)
    }

    override fun onPriceDescending(pos: Int) {
        headLayout.setHeadTabClickPos(pos)
        mSorting = SORTING_DESC
        scrollOffset = 0f
        swipeToTop = true
        recyclerView?.scrollToPosition(0)
        refreshContent()
    }

    override fun showTopBannersError(code: Int, error: String?) {
        headLayout.updateThreeBanner(null)
    }

    override fun initData() {
        onRetryClick()
    }

    // Both banner requests are started before the base refresh on every full refresh, not just on
    // first load.
    override fun refreshData() {
        presenter.loadSideBanner()
        presenter.loadTopBanners()
        super.refreshData()
    }

    // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
    override fun onHeadFixedChanged(fixed: Boolean) {
        lyFloatSort?.let {
            it.visibility = if (fixed) View.VISIBLE else View.INVISIBLE
        }
    }

    // With no gifts loaded and a network-busy code, the full error view takes over. With no gifts
    // and any other code, the empty placeholder is shown as page 1. If gifts already exist, the
    // list is left as is.
    override fun showGiftsError(code: Int, error: String?) {
        hideLoading()
        initBlockDialog()
        if (gifts.isEmpty() && code == ResponseError.NETWORK_BUSY.code) {
            handleError(1028, error)
            return
        }
        if (gifts.isEmpty()) {
            gifts.add(null)
            toggleGridWithFooter(false)
            onLoadComplete(1)
        }
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(error)
        }
    }

    // Dispatches through the same agreement check and router as onTopBannerClick.
    override fun onBannerPageChanged(banner: Banner, position: Int) {
        UserAgreementHelper.checkAgreement(activity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                BannerRouter.dispatchBannerFromActivity(activity as? AppCompatActivity, banner, disposables)
            }
        })
    }

    override fun getSubscriber(): CompositeDisposable = disposables

    override fun showBannerImage(banner: ImageBean?) {
        headLayout.updateBannerHeight(banner)
    }

    override fun onPriceAscending(pos: Int) {
        headLayout.setHeadTabClickPos(pos)
        mSorting = SORTING_ASC
        scrollOffset = 0f
        swipeToTop = true
        recyclerView?.scrollToPosition(0)
        refreshContent()
    }

    // Shows the loading state, then reloads banners and gifts. initData also starts here.
    override fun onRetryClick() {
        showLoading()
        refreshData()
    }

    override fun onNewSelected(pos: Int) {
        headLayout.setHeadTabClickPos(pos)
        mSorting = SORTING_COMMON
        scrollOffset = 0f
        swipeToTop = true
        recyclerView?.scrollToPosition(0)
        refreshContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Banner resources are released after the base class has finished its own teardown.
        headLayout.releaseBanner()
    }

    // Alpha is fixed at fully opaque or fully clear, and scroll-driven alpha stays suspended until
    // this is called with false.
    override fun onTabStateChanged(showing: Boolean) {
        ratioChange = showing
        titleBar?.setBackAlpha(if (showing) 1f else 0f)
    }
}
