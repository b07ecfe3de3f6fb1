/*
 * Shows a paged list of gifts under a header that holds a banner carousel, category tabs and a row
 * of secondary banners. initData goes through onRetryClick, which resets to page 1 and calls
 * loadData. loadData asks the presenter for categories, banners, secondary banners and one page of
 * gifts. The presenter's answers come back through the show* callbacks, which fill the shared
 * gifts and bannerList lists and update the header. Taps on gifts and banners first pass
 * UserAgreementHelper's agreement check before opening a screen and tracking an event. Scrolling
 * is turned into an alpha of 0 to 255 and handed to findCallback.
 */
package com.ixtetia.oolagongyi.main.goodthing

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.ixtetia.oolagongyi.comm.event.GoodThingSellCategoryEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.main.find.ScrollListener
import com.ixtetia.oolagongyi.main.goodthing.adapter.GoodThingSellAdapter
import com.ixtetia.oolagongyi.main.goodthing.view.GoodThingBannerView
import com.ixtetia.oolagongyi.main.goodthing.view.GoodThingListHeadLayout
import com.ixtetia.oolagongyi.main.mall.view.ThreeBannerLayout
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("GoodThingListFragment")
class GoodThingListFragment : LanLoadBaseListFragment(), GoodThingContract.View2, GoodThingListHeadLayout.OnHeadListener, BannerRouter.BannerListener, ThreeBannerLayout.OnBannerClickListener {

    /**
     * Backing list for the adapter built in createAdapter; a single null entry is added when a
     * first page brings no gifts, or fails while nothing is loaded.
     */
    private val gifts = ArrayList<LoveGift?>()
    /**
     * Mirrors the list given to the carousel, so a clicked carousel position maps straight back to
     * its Banner.
     */
    private val bannerList = ArrayList<Banner>()
    private var presenter: GoodThingPresenter? = null
    /**
     * Category filter sent with every gift page request; stays null until onCategoryChanged picks
     * a category.
     */
    private var categoryId: Int? = null
    /**
     * Stays null until showGiftCategories stores the result; while null, loadData keeps requesting
     * categories, and onCategoryChanged indexes into it by tab position.
     */
    private var categories: List<GiftCategory?>? = null
    /**
     * Built from mActivity on first access, which happens in initView.
     */
    private val headLayout by lazy { GoodThingListHeadLayout(mActivity) }


    /**
     * Half the header background image height, fixed on first use; for example, a 400 px image
     * gives 200.
     */
    private val scrollThreshold by lazy { headLayout.bgImageHeight / 2 }
    /**
     * Running sum of every vertical scroll delta since the listener was attached.
     */
    private var scrollOffset2 = 0

    /**
     * Adds the header as a RecyclerView header row before any data arrives, then sets the carousel
     * image width to screen width minus dp_40 and its pager height to 0 until
     * showDefaultImageHeight supplies a real one.
     */
    override fun initView(view: View?) {
        super.initView(view)
        headLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView?.addHeaderView(headLayout)
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(1, -ResourceUtils.getDimen(R.dimen.dp_15), false))

        headLayout.findCachedViewById<GoodThingBannerView>(R.id.bannerView)?.let {
            it.defaultImageWidth = ScreenUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.dp_40)
            it.setCardViewRadius(ResourceUtils.getDimen(R.dimen.dp_10))
            it.setCornerImageBanner(true)
            it.initStyle(true, false)
            it.setCustomImageSize(true)
            it.setViewPagerHeight(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            val view = headLayout.findCachedViewById<GoodThingBannerView>(R.id.bannerView)
            // A failing lookup or stop is only logged, so teardown carries on.
            view?.stopAutoPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getSubscriber(): CompositeDisposable {
        // Same disposable container that onBannerDetail passes to IndexService.
        return compositeDisposable
    }

    override fun initData() {
        // The first load takes the same path as a retry.
        onRetryClick()
    }

    override fun initListener() {
        super.initListener()
        // Needed so that onGoodThingSellCategoryEvent receives events.
        registerEventBus()
        headLayout.setOnGoodThingListHeadListener(this)
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                UserAgreementHelper.checkAgreement(mActivity, object : UserAgreementHelper.AgreedCallback {
                    override fun onAgreed() {
                        // The header occupies adapter position 0, so row 1 maps to gifts[0].
                        gifts[position - 1]?.let {
                            LoveGoodsDetailActivity.startWithGiftId(mActivity, it.id)
                        }
                        EventTracker.trackEventWithLabel(mActivity, "page_shop", "btn_commodity_detail_${gifts[position - 1]?.giftName}")
                    }
                })

            }
        })
        headLayout.findCachedViewById<GoodThingBannerView>(R.id.bannerView)?.setOnItemClickListener { _, position ->
            UserAgreementHelper.checkAgreement(mActivity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    // position indexes bannerList, which showBanners fills before it hands the
                    // same list to the carousel.
                    onBannerDetail(bannerList[position])
                    EventTracker.trackEventWithLabel(mActivity, "page_shop", "banner_$position")

                }
            })
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so the sum tracks the net offset.
                scrollOffset2 += dy
                // Alpha grows with the scroll offset until half the header image height is passed
                val alpha = if (scrollOffset2 < scrollThreshold) {
                    // With a threshold of 200 and an offset of 100, this gives 127.5, which toInt
                    // turns into 127; from 200 upward the value is capped at 255.
                    255f * (scrollOffset2 * 1.0f / scrollThreshold)
                } else {
                    255f
                }

                val scrollListener = findCallback
                // The alpha is dropped while findCallback is null.
                scrollListener?.onScroll(alpha.toInt(), 2)
            }

        })
    }

    override fun createPresenter(): GoodThingPresenter? {
        // Kept so loadData and the banner callbacks can reach the same presenter.
        presenter = GoodThingPresenter()
        return presenter
    }

    override fun loadData() {
        // The Elvis operator runs the right side only while categories is null, so paging and
        // category changes do not refetch the tabs.
        categories ?: presenter?.loadGiftCategories()
        presenter?.loadBanners()
        presenter?.loadSecondaryBanners()
        // Uses the base class's currentPage and pageSize together with the current category
        // filter.
        presenter?.loadLoveGifts(currentPage, pageSize, categoryId)
    }

    override fun onRetryClick() {
        showLoading()
        // Page is reset before loadData so the gift request asks for the first page.
        currentPage = 1
        loadData()
    }

    override fun showDefaultImageHeight(bean: ImageBean?) {
        if (bean != null) {
            headLayout.findCachedViewById<GoodThingBannerView>(R.id.bannerView)?.apply {
                // Keeps the image's aspect ratio at the carousel width; for example, a 750x300
                // image at width 1000 gives a 400 px pager.
                this.setViewPagerDynamicHeight((bean.imgHeight * 1.0f / bean.imgWidth * this.defaultImageWidth).toInt())
            }
        }
    }

    override fun showFirstPage(i: Int, data: List<LoveGift?>?) {
        hideLoading()
        initBlockDialog()
        // Load-more is switched off and the refresh state reset each time the first page arrives.
        refreshLayout.setLoadMoreEnabled(false)
        refreshLayout.resetState()

        // The first page replaces the list; null or empty data leaves one null entry instead.
        gifts.clear()
        data?.let {
            if (it.isNotEmpty()) {
                gifts.addAll(it)
                onLoadComplete(i)
                return
            }
        }
        gifts.add(null)
        onLoadComplete(i)
    }

    override fun showFirstPageError(i: Int, msg: String?) {
        hideLoading()
        initBlockDialog()
        // Previously loaded gifts stay visible; the null entry is added only when the list is
        // empty.
        if (gifts.isEmpty()) {
            gifts.add(null)
            onLoadComplete(1)
        }
        // The toast appears only when isNotBlocked(i) allows it, as in the other error callbacks.
        if (isNotBlocked(i)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun showMorePages(i: Int, data: List<LoveGift?>?) {
        data?.let {
            // An empty list still reaches onPageLoaded; only null data skips straight to
            // finishRefresh.
            gifts.addAll(it)
            onPageLoaded(i)
        } ?: finishRefresh()
    }

    override fun showMorePagesError(i: Int, msg: String?) {
        // Ends the refresh state before showing the error message.
        finishRefresh()
        ToastUtils.showShort(msg)
    }

    override fun createAdapter(): GoodThingSellAdapter {
        return GoodThingSellAdapter(mActivity, gifts)
    }

    override fun showBanners(list: List<Banner>?) {
        initBlockDialog()
        list?.let {
            if (it.isNotEmpty()) {
                // The tip layout is shown only when banners exist and hidden on null, empty or
                // error.
                headLayout.updateTipLayout(true)
                headLayout.findCachedViewById<GoodThingBannerView>(R.id.bannerView)?.run {
                    // bannerList is refilled before setBannerList so carousel click positions line
                    // up with it.
                    bannerList.clear()
                    bannerList.addAll(it)
                    setBannerList(bannerList)
                    startAutoPlay()
                }
                return
            }
        }
        headLayout.updateTipLayout(false)
    }

    override fun showBannersError(i: Int, msg: String?) {
        initBlockDialog()
        headLayout.updateTipLayout(false)
        if (isNotBlocked(i)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun showGiftCategories(list: List<GiftCategory?>?) {
        hideLoading()
        initBlockDialog()
        headLayout.setSellCategories(list)
        // Once stored, loadData stops requesting categories.
        categories = list
    }

    override fun showCategoriesError(i: Int, msg: String?) {
        hideLoading()
        initBlockDialog()
        if (isNotBlocked(i)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun showSecondaryBanners(list: List<Banner?>?) {
        initBlockDialog()
        list?.let {
            if (it.isNotEmpty()) {
                headLayout.updateBannerVisibility(true)
                // Passing this routes taps on these banners to onBannerClick.
                headLayout.setBanners(it, this)
                return
            }
        }
        headLayout.updateBannerVisibility(false)
    }

    override fun showSecondaryBannersError(i: Int, msg: String?) {
        initBlockDialog()
        headLayout.updateBannerVisibility(false)
    }

    override fun showHotActivity(data: HotActivityBean?) {
        // Answer to the loadHotActivity request made in onBannerAction.
        HotActivityRouter.openHotActivity(mActivity, data)
    }

    override fun showHotActivityError(i: Int, msg: String?) {
        if (isNotBlocked(i)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onBannerAction(banner: Banner?) {
        banner?.let {
            // Only clickable banners trigger a request; the result arrives in showHotActivity.
            if (it.isClickEnabled) {
                presenter?.loadHotActivity(it.objectId)
            }
        }
    }

    override fun showStarDetail(data: StarListDetail.ResultEntity?) {
        data?.run {
            // Answer to the loadStarDetail request made in onBannerCustom.
            NewStarDetailActivity.startDetail(mActivity, id)
        }
    }

    override fun showStarDetailError(i: Int, msg: String?) {
        if (isNotBlocked(i)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onBannerClick(banner: Banner, pos: Int) {
        UserAgreementHelper.checkAgreement(mActivity, object : UserAgreementHelper.AgreedCallback {
            override fun onAgreed() {
                onBannerDetail(banner)
                // pos is zero-based and the label is one-based; the first banner is tracked as
                // adsense_1.
                EventTracker.trackEventWithLabel(mActivity, "page_shop", "adsense_" + (pos + 1))

            }
        })
    }


    override fun onBannerCustom(banner: Banner?) {
        banner?.let {
            if (it.isClickEnabled) {
                // Only clickable banners request star details; the result opens
                // NewStarDetailActivity via showStarDetail.
                presenter?.loadStarDetail(it.objectId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodThingSellCategoryEvent(event: GoodThingSellCategoryEvent) {
        // Only resets the header's category selection; no data is reloaded here.
        headLayout.resetSellCategory()
    }

    override fun onCategoryChanged(pos: Int) {
        // pos indexes the categories stored by showGiftCategories; nothing happens while they are
        // null or the entry is null.
        categories?.get(pos)?.let {
            categoryId = it.id
            // Back to page 1 with the new categoryId; categories are already set, so loadData does
            // not refetch them.
            currentPage = 1
            loadData()
            EventTracker.trackEventWithLabel(mActivity, "page_shop", "commodity_sort_${it.name}")
        }
    }

    private fun onBannerDetail(banner: Banner) {
        // Routes the banner through BannerRouter with this as listener, then calls
        // IndexService.getBanners with the banner id under this fragment's compositeDisposable.
        BannerRouter.dispatchBanner(mActivity, banner, this)
        IndexService().getBanners(compositeDisposable, banner.id)
    }

    /**
     * Set from outside; receives the alpha computed in the scroll listener.
     */
    var findCallback: ScrollListener? = null
}
