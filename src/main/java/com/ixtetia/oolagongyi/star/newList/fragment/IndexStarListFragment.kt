/*
 * Shows a star's home screen: a header with avatar, name, star-power value, intro video and banner
 * carousel, followed by a rank list in the same RecyclerView. initData and refreshData ask the
 * presenter for the star index and the banners, and results come back through showStarIndex,
 * showBanners and showRanks or the matching error callbacks. EventBus events reload either the
 * whole index or only the ranks. Scroll state drives a floating search button that slides in while
 * the header's search box is off screen. A one-shot global layout listener places a badge next to
 * the header's point image.
 */
package com.ixtetia.oolagongyi.star.newList.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean
import com.ixtetia.oolagongyi.comm.event.StarDataUpdateEvent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.XRecyclerView
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.dialogs.StarAgreementDialogFragment
import com.ixtetia.oolagongyi.event.StarIdChangeEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.main.find.FindLayout
import com.ixtetia.oolagongyi.main.find.ScrollListener
import com.ixtetia.oolagongyi.main.find.ScrollStartListener
import com.ixtetia.oolagongyi.star.channel.StarChannelIndexActivity
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.star.newList.RankSelectListener
import com.ixtetia.oolagongyi.star.newList.StarRankListAdapter
import com.ixtetia.oolagongyi.star.newList.StatListActivity
import com.ixtetia.oolagongyi.star.newList.SupportBadge
import com.ixtetia.oolagongyi.star.search.NewStarSearchActivity
import com.ixtetia.oolagongyi.ui.NewBannerView
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is itself the global layout listener: initListener registers it on the
 * RecyclerView, and unregisterLayoutListener removes it after the first useful layout or when the
 * view is destroyed.
 */
class IndexStarListFragment : LanLoadBaseFragment<StarListPresenterImpl>(), StarListContract.StarListView, RankSelectListener, BannerRouter.BannerListener, ViewTreeObserver.OnGlobalLayoutListener {

    private var recyclerView: XRecyclerView? = null

    /**
     * Taken from rightBottomViewCreator inside initView, so setOnCreateRightBottomViewListener
     * must be called before initView; otherwise this stays null and showing, hiding or clicking it
     * does nothing.
     */
    private var floatingView : View? = null

    private var starInfoLayout : ConstraintLayout? = null
    private var refreshLayout : SmartRefreshLayout? = null
    private var headImage : CircleImageView? = null
    private var nameText : TextView? = null
    private var starNumText : TextView? = null
    private var channelButton : AlphaTextView? = null
    /**
     * Set once, on the first drag, in onRecyclerScrollStart; until then it is 0.
     */
    var recyclerHeight = 0
    private var videoView : JzvdStd? = null
    private var bannerView : NewBannerView? = null
    private var introButton : AlphaImageView? = null
    private var bgImage : ImageView? = null
    private var searchView: View? = null
    /**
     * Integer arithmetic: a 1080 px screen gives 1080*260/375 = 748, then /2 = 374; a 375 px
     * screen gives 130.
     */
    private val halfScreenWidth by lazy { ScreenUtils.getScreenWidth() * 260 / 375 / 2 }
    /**
     * Running sum of every vertical dy reported by the scroll listener in initListener, measured
     * from the list's first layout.
     */
    private var scrollY = 0
    var findPage : ScrollListener? = null

    private var pointImage: ImageView? = null
    private var headContainer: ConstraintLayout? = null

    /**
     * Created on first use by showIntroDialog and reused for every later call.
     */
    private val agreementDialog: StarAgreementDialogFragment? by lazy {
        BaseNewDialogFragment.createFragment<StarAgreementDialogFragment>(StarAgreementDialogFragment::class.java)
    }

    private var rightBottomViewCreator: FindLayout? = null

    /**
     * 打开星星搜索页
     */
    private fun startSearch() {
        NewStarSearchActivity.startWithRanks(requireActivity(), rankList)
    }

    /**
     * The JELLY_BEAN check chooses between removeOnGlobalLayoutListener (API 16 and later) and the
     * older, deprecated removeGlobalOnLayoutListener.
     */
    private fun unregisterLayoutListener() {
        recyclerView?.viewTreeObserver?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                it.removeOnGlobalLayoutListener(this)
            } else {
                @Suppress("DEPRECATION")
                it.removeGlobalOnLayoutListener(this)
            }
        }
    }

    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    /**
     * Registers on EventBus here; onDestroy is where it unregisters.
     */
    override fun initView(view: View?) {

        registerEventBus()

        view?.let {
            recyclerView = it.findViewById(R.id.rv_rank)

            // Pull-to-refresh only; load-more stays off because the rank list arrives in one
            // response.
            refreshLayout = it.findViewById(R.id.refresh) as SmartRefreshLayout?
            refreshLayout?.setEnableRefresh(true)
            refreshLayout?.setEnableLoadMore(false)
            refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(p1: RefreshLayout) {
                    /* pause video before refreshing */
                    pauseVideo()
                    refreshData()
                }

            })
            floatingView = rightBottomViewCreator?.contentView
        }

        // Inflated against the root view only for layout params (attachToRoot is false), then
        // added as a list header so it scrolls with the ranks.
        val headView = LayoutInflater.from(context).inflate(R.layout.include_star_head, view as ViewGroup, false)
        headView?.let {
            starInfoLayout = it.findViewById(R.id.star_info_layout) as ConstraintLayout?
            headImage = it.findViewById(R.id.star_head_image) as CircleImageView?
            nameText = it.findViewById(R.id.star_name_text) as TextView?
            starNumText = it.findViewById(R.id.star_num_text) as TextView?
            channelButton = it.findViewById(R.id.star_channel_button) as AlphaTextView?
            videoView = it.findViewById(R.id.star_video) as JzvdStd?
            bannerView = it.findViewById(R.id.star_banner) as NewBannerView?
            introButton = it.findViewById(R.id.tv_star_intro) as AlphaImageView?
            bgImage = it.findViewById(R.id.ivStarHeadBg)
            ImageLoader.loadResource(bgImage, R.mipmap.icon_star_bg, R.drawable.loading_failure_bg)
            pointImage = it.findViewById(R.id.ivPoint)
            headContainer = it.findViewById(R.id.head_container)
            searchView = it.findViewById(R.id.search)
        }
        recyclerView?.addHeaderView(headView)

        /********** 上报进入星星列表事件   **********/
        try {
            trackPageEvent(requireActivity(), "pagevisit", null, null)
        }catch (e : Exception) {
            e.printStackTrace()
        }

        // Worked example: on a 1080 px, 3x-density screen, sw = 1080 - 60*2 = 960 and the banner
        // height becomes 960 / 2.79 ≈ 344 px; the pager is given the same height.
        bannerView?.run {
            val sw = ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(20f) * 2
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = (sw / 2.79f).toInt()
            layoutParams = params
            initStyle(true, true)
            setViewPagerHeight(params.height)
            setCornerImageBanner(true)
            setIndicatorMarginBottom(ResourceUtils.dp2px(5.0f))
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        onRecyclerScrollStart()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // When scrolling stops, the search box's bottom edge relative to the
                        // viewport is searchBottom - scrollY. Example: searchBottom 500,
                        // recyclerHeight 1800, topOffset 0; scrollY 600 gives -100, which is above
                        // the top, so the button shows; scrollY 100 gives 400, inside the view, so
                        // it hides.
                        if (searchBottom - scrollY > recyclerHeight) {
                            showFloatingView()
                        } else if (searchBottom - scrollY < topOffset){
                            showFloatingView()
                        } else {
                            hideFloatingView()
                        }
                    }
                }
            }
        })
    }

    /**
     * Unlike initData, this shows no loading overlay, because the pull-to-refresh header is
     * already visible.
     */
    fun refreshData() {
        presenter?.loadStarIndex()
        presenter?.loadBanners()
    }

    fun pauseVideo() {
        // Jzvd.releaseAllVideos is static, so it stops every Jzvd player, not only this header's.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterEventBus()
            bannerView?.stopAutoPlay()
        }catch (e : Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Removes the layout listener in case no layout ever produced a positive pointImage top.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterLayoutListener()
    }

    /**
     * Waits until pointImage has been laid out with a positive top. It unregisters first, so the
     * badge is added once: adding the badge triggers another layout pass that would call this
     * again.
     */
    override fun onGlobalLayout() {
        if ((pointImage?.top ?: 0) > 0) {
            unregisterLayoutListener()

            headContainer?.addView(SupportBadge(requireActivity()).positionBadge(pointImage))
        }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    /**
     * Patches the star-power text in place only when the event is for the star shown, and always
     * reloads the ranks, since any star's value can change the ordering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStarDataUpdateEvent(event: StarDataUpdateEvent?) {

        if (event == null) {
            return
        }

        if (starIndex != null) {
            starIndex!!.starConfigDto?.let {
                if (it.starId == event.starId) {
                    it.starNum = event.starValue
                    starNumText?.text = "星力值: "+ event.starValue
                }
            }
        }
        presenter?.loadRanks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStarNumberUpdateEvent (event: StarIdChangeEvent) {

        // -1 means no star; a change to the star shown reloads the whole index (header and ranks),
        // while any other star reloads only the ranks.
        val lastStarId = event.starId
        if (lastStarId!=-1) {
            if (starIndex?.starConfigDto?.starId == lastStarId) {
                presenter?.loadStarIndex()
            } else {
                presenter?.loadRanks()
            }
        }
    }

    fun showIntroDialog() {
        val institution = IndexInstitution()
        // A missing intro falls back to an empty string, so the dialog still opens.
        institution.rightTitle = starIndex?.starConfigDto?.starIntro ?: ""
        agreementDialog?.showAgreement(requireActivity() as AppCompatActivity, institution)
    }

    override fun initData() {
        // Shows the full-screen loading state; showStarIndex or showStarIndexError hides it again.
        showLoading()
        presenter?.loadStarIndex()
        presenter?.loadBanners()
    }

    fun setOnCreateRightBottomViewListener(callBack: FindLayout?) {
        rightBottomViewCreator = callBack
    }

    fun showFloatingView() {
        floatingView?.let {
            // Animates the left edge to screenWidth - width - floatingMargin, so the button ends
            // flush with the right edge when the margin is 0.
            val x = (screenWidth - it.width - floatingMargin).toFloat()
            it.animate().x(x).setDuration(500).start()
        }
    }

    fun hideFloatingView() {
        floatingView?.let {
            // Placing the left edge at screenWidth moves the whole button just past the right side
            // of the screen.
            val x = screenWidth.toFloat()
            it.animate().x(x).setDuration(500).start()
        }
    }

    override fun initListener() {
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        channelButton?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)

                // 进入星星专属频道
                openStarChannel(starIndex?.starConfigDto?.starId ?: -1, null)
            }
        })

        floatingView?.setOnClickListener(object : ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                startSearch()

                try {
                    trackPageEvent(requireActivity(), "click", "btn_search", null)
                }catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        })

        searchView?.setOnClickListener(object : ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                startSearch()
            }
        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so the sum tracks how far the content has
                // moved up.
                scrollY += dy
                if (scrollY < halfScreenWidth) {
                    val alpha = scrollY.toFloat() / halfScreenWidth
                }
            }
        })
    }

    override fun onRetryClick() {
        initData()
    }

    override fun createPresenter(): StarListPresenterImpl {
        return StarListPresenterImpl()
    }

    /**
     * Reports whether the fragment is still attached to its activity, using isAdded.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun showStarDetailError(code: Int, message: String) {
        ToastUtils.showShortToast(message)
    }

    /**
     * Stops the refresh spinner as well as the overlay, then offers a retry that shows loading
     * again and reloads both index and banners.
     */
    override fun showStarIndexError(code: Int, message: String) {
        hideLoading()
        refreshLayout?.finishRefresh()
        loadingLayout?.showNoNet(object : ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                showLoading()
                presenter?.loadStarIndex()
                presenter?.loadBanners()
            }
        })
    }

    /**
     * A failed banner request hides the carousel; the rest of the header is unaffected.
     */
    override fun showBannersError(code: Int, message: String) {
        bannerView?.visibility = View.GONE
    }

    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth()
    }
    var searchBottom = 0
    var searchTop = 0
    var topOffset = 0
    private var floatingMargin = 0
    private var starIndex: StarIndexBean? = null
    private var adapter: StarRankListAdapter? = null
    private var rankList = arrayListOf<Rank>()
    private var bannerList = arrayListOf<Banner>()
    var listener: ScrollStartListener? = null

    /**
     * Called for both the first load and every refresh, so each step either replaces state or
     * checks what is already set.
     */
    override fun showStarIndex(bean: StarIndexBean) {
        refreshLayout?.finishRefresh()
        hideLoading()
        starIndex = bean

        ImageLoader.loadBitmap(headImage, bean.starConfigDto?.headImg ?: "", R.mipmap.mine_head_big)

        nameText?.run {
            text = bean.starConfigDto?.name
        }

        starNumText?.run {
            text = "星力值: ${bean.starConfigDto?.starNum}"
        }

        val img = videoView?.posterImageView
        ImageLoader.loadImage(img, bean.starConfigDto?.cover, R.mipmap.loading_failure_517_270)

        // These Jzvd settings are static fields, so they apply to every Jzvd player in the
        // process, not only videoView.
        Jzvd.setVideoImageDisplayType(1)

        val newUrl = bean.starConfigDto?.localMedia
        videoView?.setUp(newUrl, "", 1)

        Jzvd.FULLSCREEN_ORIENTATION = 0
        Jzvd.NORMAL_ORIENTATION = 7

        // The layout manager is created only on the first load; later loads keep the existing one.
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        }
        // The adapter was constructed with this same list object, so it must be cleared and
        // refilled in place, never reassigned. One extra Rank is appended after the server's
        // entries: three ranks become four rows, plus the header.
        rankList.clear()
        rankList.addAll(bean.rankList)
        rankList.add(Rank(null, 0, 0, 0L, true))
        if (null == adapter) {
            adapter = StarRankListAdapter(rankList, requireActivity())
        }
        // Setting it again wraps it anew and drops the list back to the top; once in place it is
        // only notified.
        if (recyclerView?.adapter !== adapter) {
            recyclerView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        // Listener and click handlers are attached again on each load; starInfoLayout's handler
        // captures this bean's starId.
        adapter?.setListener(this)

        introButton?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                showIntroDialog()
            }
        })

        starInfoLayout?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)

                // 进入星星专属频道
                openStarChannel(bean.starConfigDto?.starId ?: -1, null)
            }
        })
    }

    /**
     * A null list is ignored. Otherwise the ranks are written into starIndex and into the
     * adapter's list, with the same trailing Rank that showStarIndex appends, so both paths give
     * the adapter the same shape.
     */
    override fun showRanks(rankList: List<Rank>?) {
        rankList?.let {
            starIndex?.rankList = it
            this.rankList.clear()
            this.rankList.addAll(it)
            this.rankList.add(Rank(null, 0, 0, 0L, true))
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showStarDetail(resultEntity: StarListDetail.ResultEntity) {
        NewStarDetailActivity.startDetailFromEntity(requireActivity(), resultEntity)
    }

    override fun showHotActivityError(code: Int, message: String) {
        ToastUtils.showShortToast(message)
    }

    override fun showHotActivity(hotActivityBean: HotActivityBean) {
        HotActivityRouter.openHotActivity(requireActivity(), hotActivityBean)
    }

    /**
     * An empty list hides the carousel; a non-empty one shows it, installs the list and attaches a
     * fresh click listener.
     */
    override fun showBanners(banners: List<Banner>) {
        bannerList.clear()
        bannerList.addAll(banners)

        if (bannerList.size == 0) {
            bannerView?.visibility = View.GONE
        } else {
            bannerView?.run {
                visibility = View.VISIBLE
                setBannerList(bannerList)
                showBanners()
                setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Guards against a position outside bannerList, for example after the list
                        // has been replaced.
                        if (position !in bannerList.indices) {
                            return
                        }
                        val banner = bannerList[position]
                        try {
                            // The tracking label carries the position, e.g. banner_0 for the first
                            // item, and the banner id goes in a1.
                            trackPageEvent(requireActivity(),"click","banner_"+ position, banner.id.toString())
                        }catch (e : Exception) {
                            e.printStackTrace()
                        }

                        BannerRouter.dispatchBanner(requireActivity(), banner, this@IndexStarListFragment)
                    }
                })
            }
        }
    }

    /**
     * Opens the channel for rank.allStar's id, or -1 when allStar is null.
     */
    override fun onRankSelected(rank: Rank, position: Int) {
        val allStar = rank.allStar
        openStarChannel(allStar?.id ?: -1, position)
    }

    /**
     * BannerRouter callback for action banners; the result comes back through showHotActivity or
     * showHotActivityError.
     */
    override fun onBannerAction(banner: Banner?) {
        banner ?: return
        if (banner.isClickEnabled) {
            presenter!!.loadHotActivity(banner.objectId)
        }
    }

    private fun openStarChannel(starId: Int, position: Int?) {
        StarChannelIndexActivity.startById(requireActivity(), starId)
    }

    /**
     * BannerRouter callback for custom banners; the loaded entry opens the detail page in
     * showStarDetail.
     */
    override fun onBannerCustom(banner: Banner?) {
        banner ?: return
        if (banner.isClickEnabled) {
            presenter!!.loadStarDetail(banner.objectId)
        }
    }

    /**
     * The geometry used by the idle check in initView is captured on the first drag, after layout.
     * While searchView's bottom is still 0, it is captured again on the next drag.
     */
    fun onRecyclerScrollStart() {
        listener?.onScrollStart()
        hideFloatingView()
        if (searchBottom == 0) {
            searchBottom = searchView?.bottom ?: 0
            searchTop = searchView?.top ?: 0
            recyclerHeight = recyclerView?.height ?: 0
        }
    }

    /**
     * pageType is always page_star; text and a1 are added to the map only when they are non-null.
     */
    private fun trackPageEvent(context: Context, action: String, text: String?, a1: String?) {
        val map = HashMap<String, String>()
        map["pageType"] = "page_star"
        map["action"] = action
        text?.let {
            map["text"] = it
        }
        a1?.let {
            map["a1"] = a1
        }
        EventTracker.onEvent(context, map)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_star_xrecycle
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(
                    Intent(context, StatListActivity::class.java)
            )
        }
    }
}
