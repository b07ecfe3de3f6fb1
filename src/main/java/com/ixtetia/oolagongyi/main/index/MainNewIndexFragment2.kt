/*
 * Drives a home screen fragment that asks an IndexPresenter2 to load banners, a factory project,
 * star ranks, donations, topics and, for logged-in users, coupons, then fills each section from
 * the matching show callback. onRetryClick starts every load in one pass, and initData, the pull
 * callback and retry all go through it. Most show and error callbacks call finishLoadMore and then
 * show or hide their section group. The banner, rank and topic lists are lazy fields that are
 * cleared and refilled in place, so the adapters bound in initView keep reading the same list
 * objects. A floating service icon slides off screen in onCancel and back in onConfirm, and
 * serviceIconShown records where the last animation left it.
 */
package com.ixtetia.oolagongyi.main.index

import android.animation.Animator
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.StarDataUpdateEvent
import com.ixtetia.oolagongyi.comm.event.ToDoTaskEvent
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.coupon.dialog.WishGetCouponDialog
import com.ixtetia.oolagongyi.coupon.my.MyCouponActivity
import com.ixtetia.oolagongyi.donation.DonationListActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.index.adapter.IndexTopicAdapter
import com.ixtetia.oolagongyi.main.index.adapter.StarTelephoneAdapter
import com.ixtetia.oolagongyi.main.mall.view.ThreeBannerLayout
import com.ixtetia.oolagongyi.main.newRecycle.recycleview.RecycleInformationLayout
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity
import com.ixtetia.oolagongyi.star.channel.StarChannelIndexActivity
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.topic.news.TopicNewsListActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.views.ConfirmCallback
import com.ixtetia.oolagongyi.views.flipView.DonationAdapter2
import com.scwang.smartrefresh.layout.b.j
import com.scwang.smartrefresh.layout.c.d_2
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_main_new_index_2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Implements the index view contract and several listener interfaces, so banner routing, the
 * three-banner strip, the location layout and the coupon dialog all report back to this one
 * fragment.
 */
@Deprecated("MainNewIndexFragment2")
class MainNewIndexFragment2 : LanLoadBaseFragment<IndexPresenter2>(),
        MainIndexContract.MainIndexView, BannerRouter.BannerListener,
        ConfirmCallback, ThreeBannerLayout.OnBannerClickListener,
        RecycleInformationLayout.RateLimitListener, WishGetCouponDialog.BottomButtonListener {

    @BindView(R.id.bar_title)
    lateinit var mTitleBar: TitleBar

    /**
     * initView creates this adapter once and on later view rebuilds only clears it. showDonations
     * then refills it.
     */
    var flipAdapter: DonationAdapter2? = null

    /*星星电话亭*/
    private var starTelephoneListener: StarTelephoneListener? = null
    /**
     * StarTelephoneAdapter holds this same list instance. showRanks mutates it in place and then
     * only needs notifyDataSetChanged.
     */
    private val rankList by lazy { ArrayList<Rank>() }
    /**
     * The lazy initializer reads mActivity, so the adapter must first be touched after mActivity
     * is set. initView is where that first access happens.
     */
    private val starTelephoneAdapter by lazy { StarTelephoneAdapter(mActivity, rankList) }

    /*话题*/
    private val topicList by lazy { ArrayList<List<Topic>>() }
    /**
     * Each entry is itself a list of topics. showTopics replaces the outer contents, and the
     * adapter reads this same instance.
     */
    private val topicAdapter by lazy { IndexTopicAdapter(mActivity, topicList) }

    /**
     * Click positions from mBannerView index straight into this list, so it must hold what was
     * last passed to setBannerList.
     */
    private val bannerList by lazy { ArrayList<Banner>() }

    /*可隐藏的Service*/
    private val serviceIconOffset by lazy { mIvService.width + ResourceUtils.getDimen(R.dimen.dp_10) }

    /**
     * Changes only when a slide animation ends or is cancelled, not when it starts. The slide
     * distance is the icon width plus dp_10, read once on the first hide and cached.
     */
    private var serviceIconShown = true

    /**
     * One dialog instance is reused for every showCoupons call. Its listener is this fragment, so
     * the bottom button lands in onBottomButtonClick.
     */
    private val couponDialog by lazy {
        val dialog = BaseNewDialogFragment.createFragment(WishGetCouponDialog::class.java) as WishGetCouponDialog
        dialog.setListener(this)
        dialog
    }

    fun setOnStarTelephoneListener(listener: StarTelephoneListener?) {
        starTelephoneListener = listener
    }

    override fun showCoupons(showCouponList: List<Coupon>) {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        couponDialog.show(mActivity as AppCompatActivity, showCouponList)
    }

    override fun onBottomButtonClick() {
        // A logged-in user goes to the coupon list at index 0 and the dialog closes. Otherwise
        // login is launched and the dialog is not dismissed here.
        if (UserHelper.isLoggedIn()) {
            MyCouponActivity.start(mActivity, 0)
            couponDialog.dismiss()
        } else {
            LoginLauncher.launch(mActivity)
        }
    }

    override fun onCancel() {
        // Slides the icon right by serviceIconOffset over 400 ms. A cancelled slide leaves the
        // flag true because the icon never fully left.
        if (serviceIconShown) {
            mIvService.animate()
                    .translationX(serviceIconOffset)
                    .setDuration(400)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                            serviceIconShown = true
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            serviceIconShown = false
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                    })
                    .start()
        }
    }

    override fun showBannerError(code: Int, msg: String?) {
        // isNotBlocked decides whether the error message reaches a toast.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showProjectError(code: Int, msg: String?) {
        finishLoadMore(mSmartRefreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        if (topicList.size > 0) {
            gp_topic.visibility = View.VISIBLE
        } else {
            gp_topic.visibility = View.GONE
        }
    }

    override fun showTopicError(code: Int, msg: String?) {
        // A topic failure hides the topic group without any toast.
        finishLoadMore(mSmartRefreshLayout)
        gp_topic.visibility = View.GONE
    }

    override fun showStarError(code: Int, msg: String?) {
        finishLoadMore(mSmartRefreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        gp_explore.visibility = View.GONE
    }

    override fun showDonationError(code: Int, msg: String?) {
        finishLoadMore(mSmartRefreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        // The star group stays visible if rankList already holds entries from an earlier
        // showRanks.
        if (rankList.size > 0) {
            gp_star.visibility = View.VISIBLE
        } else {
            gp_star.visibility = View.GONE
        }
    }

    override fun showCouponError(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onTooManyRequests(code: Int, msg: String) {
        // Rate-limit responses go to showBlockIfNeeded instead of a toast.
        showBlockIfNeeded(code)
    }

    override fun initView(view: View?) {
        // Registration here pairs with unregisterEventBus in onDestroyView, so subscriptions
        // follow the view's lifecycle and not the fragment's.
        registerEventBus()

        mBannerView?.let {
            val imageWidth = ScreenUtils.getScreenWidth()
            it.setDefaultImageWidth(imageWidth)
            it.setCornerImageBanner(false)
            it.initStyle(true, true)
            it.setCustomImageSize(true)
            it.setViewPagerHeight(0)
            // The pager height starts at half the screen width, e.g. 540 px on a 1080 px screen.
            // showImage may later replace it with the image's own height.
            it.setViewPagerDynamicHeight(imageWidth / 2)
        }
        mSmartRefreshLayout.s(true)
        mSmartRefreshLayout.n(false)

        mTitleBar.setBackVisible(false)
        mTitleBar.setTitleBackgroundColor(R.color.white)
        mTitleBar.setTitle("噢啦")
        // The title bar starts fully transparent. The scroll listener in initListener raises its
        // alpha.
        mTitleBar.alpha = 0F

        gp_factoryLayout.updateTitleDetail("创益工厂", "用回收支持公益，让爱可持续")
        gp_exploreLayout.updateTitleDetail("噢啦探索营", "认识、发现、了解更多热爱", false)
        gp_starLayout.updateTitleDetail("爱豆电话亭", "为爱豆打榜、为公益发声")
        gp_topicLayout.updateTitleDetail("话题情报站", "述说不一样的看法")

        //明星
        gp_rvStarTelephone.isNestedScrollingEnabled = false
        // The star row gets a negative dp_20 spacing, unlike the positive dp_10 used for the topic
        // row.
        gp_rvStarTelephone.addItemDecoration(HorizontalSpacesItemDecoration(-ResourceUtils.getDimen(R.dimen.dp_20), false))
        gp_rvStarTelephone.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        gp_rvStarTelephone.adapter = starTelephoneAdapter

        //话题
        rvTopic.isNestedScrollingEnabled = false
        rvTopic.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimen(R.dimen.dp_10), false))
        rvTopic.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvTopic.adapter = topicAdapter

        // The adapter lives on the fragment and outlives the view. On reuse it is cleared, so stale
        // donations don't show before showDonations replaces them.
        if (flipAdapter == null) {
            flipAdapter = DonationAdapter2(context)
        } else {
            flipAdapter?.clear()
        }
        flip_view.setAdapter(flipAdapter)
    }

    override fun getLayoutId(): Int {
        // Requesting the layout id also marks the fragment as user-visible, each time it is
        // called.
        setUserVisibleHint(true)
        return R.layout.fragment_main_new_index_2
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.fragment_base_layout_have_bar
    }

    override fun onDestroy() {
        super.onDestroy()
        // Banner autoplay stops when the fragment itself is destroyed, not when only its view is.
        mBannerView?.stopAutoPlay()
        presenter.loadImages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            // The donation flipper runs only while the fragment is shown, and it stops when the
            // fragment is hidden.
            flip_view.startFlipping()
        else
            flip_view.stopFlipping()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStarDataUpdateEvent(event: StarDataUpdateEvent?) {
        // With no presenter, the event is ignored. Otherwise a non-null event reloads the star
        // list.
        presenter?.let {
            if (event != null && rankList != null) {
                it.loadStarList()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToDoTaskEventEvent(event: ToDoTaskEvent?) {
        locationLayout?.apply {
            // A null event passes a null categoryId to setSelectedIndex.
            setSelectedIndex(event?.categoryId)
        }
    }

    override fun initData() {
        // Each refresh goes through here, so each one also logs the page_homepage event again.
        onRetryClick()
        EventTracker.trackEvent(mActivity, "page_homepage")
    }

    override fun initListener() {
        locationLayout.setListener(this)
        mScrollView.setListener(this)
        mScrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val scrollHeight = abs(scrollY).toFloat()
            // Alpha grows with scroll distance over twice the banner's bottom edge. With the
            // bottom at 540 px, scrollY 270 gives 0.25 and scrollY 1080 gives 1.
            val alpha = scrollHeight / mBannerView.bottom / 2
            mTitleBar.alpha = alpha
        }

        gp_factoryLayout.setOnClickListener {
            // Navigation happens only after the user-agreement check calls onAgreed.
            UserAgreementHelper.checkAgreement(mActivity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    WelfareProjectActivity.launcher.launch(mActivity)
                    EventTracker.trackEventWithLabel(mActivity, "page_homepage", "btn_project_more")
                }
            })
        }

        mSmartRefreshLayout.a(object : d_2 {
            override fun b(refreshLayout: j) {
                // Clears loadMoreFinished and reruns initData, so this callback repeats every load
                // in onRetryClick.
                loadMoreFinished = false
                initData()
            }
        })

        //点击了明星item
        starTelephoneAdapter.setOnItemClickListener { _, _, position ->
            val rank = rankList[position]
            // position indexes rankList, the same list the adapter draws, so the row and the star
            // id line up.
            val starId = rank.starId
            // A missing star name yields the text null inside the tracking label.
            val starName = rank.allStar?.name

            StarChannelIndexActivity.launcher.startById(mActivity, starId)
            EventTracker.trackEventWithLabel(mActivity, "page_homepage", "btn_star_detail_$starName")
        }

        gp_starLayout.setOnClickListener {
            // With no listener set, the click only records the tracking event.
            starTelephoneListener?.onMoreStarClick()
            EventTracker.trackEventWithLabel(mActivity, "page_homepage", "btn_star_more")
        }

        gp_topicLayout.setOnClickListener {
            UserAgreementHelper.checkAgreement(mActivity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    TopicNewsListActivity.start(mActivity)
                    EventTracker.trackEventWithLabel(mActivity, "page_homepage", "btn_topic_more")
                }
            })
        }

        mBannerView.setOnItemClickListener { _, position ->
            openBannerPage(bannerList[position])
            // This label uses the zero-based position, while onBannerClick labels its strip from
            // one.
            EventTracker.trackEventWithLabel(mActivity, "page_homepage", "banner_$position")
        }

        mIvService.setOnClickListener {
            CustomerServiceActivity.start(mActivity)
        }

        //捐赠列表
        love_news_outer?.setOnClickListener {
            UserAgreementHelper.checkAgreement(mActivity, object : UserAgreementHelper.AgreedCallback {
                override fun onAgreed() {
                    // context!! throws if the fragment has already been detached when the
                    // agreement callback runs.
                    DonationListActivity.start(context!!)
                }
            })
        }
    }

    override fun onRetryClick() {
        // All loads are skipped when the presenter is null, but setChannelInfo below still runs.
        presenter?.let {
            it.loadBannerData()
            it.loadProjects()
            it.loadHotActivities()
            it.loadStarList()
            it.loadDonations()
            it.loadRanks()
            // Coupons are requested only for a logged-in user, so guests never get the coupon
            // dialog from a refresh.
            if (UserHelper.isLoggedIn()) {
                it.loadCoupons()
            }
            it.loadTopics()
        }

        locationLayout.setChannelInfo("18_2", -1, "page_homepage")
    }

    override fun onBannerCustom(banner: Banner?) {
        banner?.let {
            // Banners with click disabled trigger no request.
            if (it.isClickEnabled) {
                presenter?.loadBannerImage(it.objectId)
            }
        }
    }

    override fun onBannerAction(banner: Banner?) {
        banner?.let {
            if (it.isClickEnabled) {
                presenter?.loadCategory(it.objectId)
            }
        }
    }

    override fun showMessage(s: String?) {
        locationLayout?.setVoiceText(s)
    }

    override fun createPresenter(): IndexPresenter2 {
        return IndexPresenter2()
    }

    override fun showProject(project: IndexFactoryProject?) {
        finishLoadMore(mSmartRefreshLayout)
        // The factory group appears only when the project and its projectCategory are both
        // non-null.
        if (project?.projectCategory != null) {
            gp_factory.visibility = View.VISIBLE
            gp_projectSetLayout.bindFactoryProject(project)
        } else {
            gp_factory.visibility = View.GONE
        }
    }

    override fun showTopBanners(list: List<Banner>?) {
        finishLoadMore(mSmartRefreshLayout)
        mBannerView?.let {
            bannerList.clear()
            // A null list leaves the banner list empty, so the view is reset to no banners.
            list?.let {
                bannerList.addAll(it)
            }
            it.setBannerList(bannerList)
            it.showBanners()
        }
    }

    override fun showThreeBanners(list: List<Banner>?) {
        finishLoadMore(mSmartRefreshLayout)
        // A null or empty list hides the explore strip. Otherwise this fragment receives its
        // clicks through onBannerClick.
        if (list.isNullOrEmpty()) {
            gp_explore.visibility = View.GONE
        } else {
            gp_explore.visibility = View.VISIBLE
            gp_exploreSetLayout.bindBanners(list, this)
        }
    }

    override fun onBannerClick(banner: Banner, position: Int) {
        openBannerPage(banner)
        // The strip's tracking label is one-based, e.g. position 0 is logged as adsense_1.
        EventTracker.trackEventWithLabel(mActivity, "page_homepage", "adsense_${position + 1}")
    }

    private fun openBannerPage(banner: Banner) {
        // This fragment is passed as the listener, so custom and action banners return through
        // onBannerCustom and onBannerAction.
        BannerRouter.dispatchBannerFromActivity(mActivity, banner, this)
        // The click-record request is added to the fragment's compositeDisposable, so it is
        // disposed along with the fragment's other subscriptions.
        IndexService().recordAdClick(compositeDisposable, banner.id)
    }

    override fun showRanks(list: List<Rank>?) {
        finishLoadMore(mSmartRefreshLayout)
        rankList.clear()
        // An empty but non-null list still shows the group. Only null hides it.
        if (list != null) {
            gp_star.visibility = View.VISIBLE
            rankList.addAll(list)
            starTelephoneAdapter.notifyDataSetChanged()
        } else {
            gp_star.visibility = View.GONE
        }
    }

    override fun showDonations(list: List<Donation>) {
        // Reveals the outer donation area, which showDonationListError hides again on failure.
        love_news_outer.visibility = View.VISIBLE
        flipAdapter?.clear()
        flipAdapter?.addItems(list)
    }

    override fun showStar(starDetail: StarListDetail.ResultEntity?) {
        // A star loaded by the presenter opens its detail page by id, and a null result does
        // nothing.
        starDetail?.let {
            NewStarDetailActivity.startDetail(mActivity, it.id)
        }
    }

    override fun showHotActivity(hot: HotActivityBean?) {
        HotActivityRouter.openHotActivity(mActivity, hot)
    }

    override fun showImage(imageBean: ImageBean?) {
        imageBean?.let {
            // Replaces the half-width height set in initView with the height the image reports.
            mBannerView?.setViewPagerDynamicHeight(it.imgHeight)
        }
    }

    override fun showTopics(topics: List<List<Topic>>?) {
        finishLoadMore(mSmartRefreshLayout)
        topicList.clear()
        // Same rule as showRanks: a null result hides the group, while any non-null list shows it.
        topics?.let {
            gp_topic.visibility = View.VISIBLE
            topicList.addAll(it)
            topicAdapter.notifyDataSetChanged()
        } ?: kotlin.run {
            gp_topic.visibility = View.GONE
        }
    }

    override fun showChannelError(code: Int, msg: String?) {
        finishLoadMore(mSmartRefreshLayout)
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun getSubscriber(): CompositeDisposable {
        // The presenter receives the same disposable container that openBannerPage uses.
        return compositeDisposable
    }

    override fun showDonationListError(code: Int, msg: String) {
        love_news_outer.visibility = View.GONE
    }

    override fun onConfirm() {
        // Slides the icon back to its layout position over 400 ms. A cancelled return leaves the
        // flag false.
        if (!serviceIconShown) {
            mIvService.animate()
                    .translationX(0f)
                    .setDuration(400)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                            serviceIconShown = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            serviceIconShown = true
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                    })
                    .start()
        }
    }

    override fun isActive(): Boolean {
        // The presenter can use this to skip view updates once the fragment is no longer added.
        return isAdded
    }

    /**
     * The host sets this through setOnStarTelephoneListener to handle the star section's more
     * link.
     */
    interface StarTelephoneListener {
        fun onMoreStarClick()
    }
}
