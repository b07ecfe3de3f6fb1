/*
 * Shows a welfare page made of four blocks that load independently: a flipping message strip, a
 * grid of top topics, paged category tiles with dot indicators, and a progress list that can load
 * more pages. onRetryClick starts all four loads. Results come back through the WelfareView
 * callbacks (the show* methods and onLoadError). Each callback hides loading and, during a
 * pull-to-refresh, re-arms a short timer that closes the refresh indicator. The backing lists are
 * fields that are changed in place, so adapters built once in initView see every later update.
 * Scroll position is turned into an alpha value for findPresenter, and a bottom-right view taken
 * from findLayout slides in or out on confirm and cancel.
 */
package com.ixtetia.oolagongyi.main.newWelfare

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.google.android.material.appbar.AppBarLayout
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ViewUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.SignalEvent
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.main.find.FindLayout
import com.ixtetia.oolagongyi.main.find.ScrollListener
import com.ixtetia.oolagongyi.main.newWelfare.TopicList.OolaTopicListActivity
import com.ixtetia.oolagongyi.main.newWelfare.adapter.ProgressAdapter
import com.ixtetia.oolagongyi.main.newWelfare.adapter.TopicAdapter
import com.ixtetia.oolagongyi.main.newWelfare.adapter.TypePagerAdapter
import com.ixtetia.oolagongyi.main.newWelfare.contract.WelfareView
import com.ixtetia.oolagongyi.main.newWelfare.listener.TopicEventListener
import com.ixtetia.oolagongyi.main.newWelfare.view.TopBeanStatusLayout
import com.ixtetia.oolagongyi.main.newWelfare.view.WrapViewPager
import com.ixtetia.oolagongyi.mine.OolaCoinList.BeanRecordListActivity
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.views.ConfirmCallback
import com.ixtetia.oolagongyi.views.NewIndexTitleLayout
import com.ixtetia.oolagongyi.views.StateNestedScrollView
import com.ixtetia.oolagongyi.web.WebViewActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Page fragment that acts as the view, the topic and progress click listener, the confirm callback
 * and the bean-status callback for its own presenter.
 */
@Deprecated("MainNewWelfareFragment")
class  MainNewWelfareFragment : LanLoadBaseFragment<WelfarePresenter>(), TopicEventListener, WelfareView,
        ConfirmCallback, TopBeanStatusLayout.TopBeanStatusCallback {

    /**
     * Width in pixels of rightBottomView, read once on the first idle pass after initView; it
     * stays 0 until then, or when there is no such view, and onConfirm uses it as is.
     */
    var viewWidth = 0
    /**
     * Gap left between rightBottomView and the right screen edge once onConfirm has slid it in.
     */
    var rightMargin = ResourceUtils.dp2px(3f)

    /**
     * Width and height of an unselected indicator dot.
     */
    private val dotSize = ResourceUtils.dp2px(3f)
    /**
     * Split in half and used as the margin on all four sides of each dot, so neighbouring dots end
     * up one full dotSpacing apart.
     */
    private val dotSpacing = ResourceUtils.dp2px(12f)

    /**
     * Receives the scroll-derived alpha from the listener set in initListener; while null, scroll
     * changes are not reported anywhere.
     */
    var findPresenter: ScrollListener? = null
    /**
     * Must be set through setOnCreateRightBottomViewListener before initView runs, because
     * initView reads its rootView exactly once.
     */
    private var findLayout: FindLayout? = null

    private var rightBottomView : View? = null

    @BindView(R.id.ll_refresh_layout)
    lateinit var mSmartRefreshLayout: SmartRefreshLayout

    @BindView(R.id.ll_title)
    lateinit var mIndexTitleLayout: NewIndexTitleLayout

    @BindView(R.id.appbarLayout)
    lateinit var mAppBarLayout: AppBarLayout

    @BindView(R.id.bar_title)
    lateinit var mTitleBar: TitleBar

    @BindView(R.id.topicList)
    lateinit var topicList: RecyclerView

    var topicAdapter: TopicAdapter? = null

    @BindView(R.id.progress)
    lateinit var progress: RecyclerView

    var progressAdapter: ProgressAdapter? = null

    @BindView(R.id.type_dots)
    lateinit var typeDots: LinearLayout

    @BindView(R.id.typeDetail)
    lateinit var typeDetail: WrapViewPager

    var typePagerAdapter: TypePagerAdapter? = null

    @BindView(R.id.scrollView)
    lateinit var scrollView: StateNestedScrollView

    @BindView(R.id.tv_right_more)
    lateinit var typeRightMore: View

    @BindView(R.id.topic_right)
    lateinit var topicRight: View

    @BindView(R.id.p_title)
    lateinit var pTitle: TextView

    @BindView(R.id.view_flipper)
    lateinit var viewFlipper: ViewFlipper

    @BindView(R.id.factory_bg)
    lateinit var mIvFactoryBg: ImageView

    var screenWidth = 0
    /**
     * Number of progress rows requested per page.
     */
    val pageSize = 10
    /**
     * Page of progress rows last requested, counted from 1; onRetryClick resets it, load-more
     * increments it, and a failed load-more steps it back.
     */
    var currentPage = 1
    /**
     * Shared with topicAdapter, so it must be changed in place and never reassigned.
     */
    val topTopics = ArrayList<TopTopic>()
    /**
     * Shared with progressAdapter; showProgress either replaces its contents or appends to them,
     * depending on loadingMore.
     */
    val progressBeans = ArrayList<ProgressBean>()
    /**
     * True from a load-more request until its showProgress or matching onLoadError; it makes
     * showProgress append instead of replacing the rows.
     */
    var loadingMore = false

    /**
     * Set only by pull-to-refresh; while true, every load result pushes refreshRunnable back, so
     * the indicator closes shortly after the last of the four loads answers.
     */
    var refreshTimeoutEnabled = false

    /**
     * Flat list of categories in server order; onTopicRemoved indexes into it, not into a single
     * page.
     */
    private val topicTypes = ArrayList<TopicType>()

    /**
     * Closes the refresh indicator once and clears the flag, so a stale post does nothing if the
     * refresh has already ended.
     */
    private val refreshRunnable = Runnable {
        if(refreshTimeoutEnabled){
            mSmartRefreshLayout.finishRefresh()
            refreshTimeoutEnabled = false
        }
    }

    /**
     * 把一个集合按N个一组分成n个集合（n不确定）
     */
    private fun <T> partitionList(list: List<T>, partCount: Int): List<ArrayList<T>> {
        // Number of groups is the size rounded up: 7 items with partCount 5 give 1 + 1 = 2 lists,
        // holding items 0 to 4 and then 5 and 6; partCount must be positive, and an empty list
        // gives no groups.
        val result = List((list.size / partCount) + (if (list.size % partCount > 0) 1 else 0)) { ArrayList<T>() }
        list.forEachIndexed { index, t ->
            val p = index / partCount
            result[p].add(t)
        }
        return result
    }

    /**
     * Opens the project list for the category at this flat index and logs its name; an index
     * outside topicTypes is caught and only printed.
     */
    override fun onTopicRemoved(index: Int) {
        try {
            topicTypes[index].apply {
                WelfareProjectActivity.launchWithId(activity, id)
                EventTracker.trackEventWithLabel(activity, "page_charity",
                        "project_sort_${cateName}")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 为分类ViewPager生成每一页的View
     */
    private fun createTypePageViews(pageCount: Int, context: Context): List<View> {
        val views = ArrayList<View>()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until pageCount) {
            // Inflating against typeDetail with attachToRoot false gives the page layout params
            // from the pager without adding it; the pager adapter adds the page itself.
            val v = inflater.inflate(R.layout.item_welfare_types, typeDetail, false)
            views.add(v)
        }
        return views
    }

    /**
     * 初始化圆点，显示指定页数的圆点
     */
    fun createTypeDots(pageCount: Int) {
        // Clearing first lets showTopicTypes call this again on every reload without piling up
        // dots.
        typeDots.removeAllViews()
        for (i in 0 until pageCount) {
            val dot = ImageView(context).apply {
                setImageDrawable(normalDotDrawable)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = dotSpacing / 2
            lp.rightMargin = dotSpacing / 2
            lp.topMargin = dotSpacing / 2
            lp.bottomMargin = dotSpacing / 2
            typeDots.addView(dot, lp)
            // A single page still gets its dot, but hidden while keeping its space, so the layout
            // height does not jump.
            if (pageCount == 1) {
                dot.visibility = View.INVISIBLE
            }
        }
        // Marks page 0 as current; this needs at least one dot, which showTopicTypes ensures by
        // returning early on an empty category list.
        val dot = typeDots.getChildAt(0) as ImageView
        dot.setImageDrawable(selectedDotDrawable)
    }

    /**
     * Highlights only the dot at position and resets all others; a position past the last dot
     * leaves every dot unselected.
     */
    fun selectDot(position: Int) {
        for (i in 0 until typeDots.childCount) {
            val dot = typeDots.getChildAt(i) as ImageView
            if (i != position) {
                dot.setImageDrawable(normalDotDrawable)
            } else {
                dot.setImageDrawable(selectedDotDrawable)
            }
        }
    }

    /**
     * On the first call it builds the message views and starts flipping at once. On later calls it
     * clears the old views and rebuilds them 450 ms later, just after the 400 ms animations, with
     * the new list.
     */
    fun flipScrollMessages(scrollMessageList: List<ScrollMessageParent.ScrollMessage>) {
        stopFlipping()
        // Child count tells a first load apart from a reload, since the views are only ever added
        // here or in the delayed task.
        val first = viewFlipper.childCount == 0
        if (first) {
            addMessageViews(scrollMessageList)
        } else {
            viewFlipper.removeAllViews()
        }
        // Both animations come from the flipper's layout attributes; only their duration is set
        // here, and it must stay under the 450 ms rebuild delay below.
        viewFlipper.inAnimation.duration = 400
        viewFlipper.outAnimation.duration = 400
        viewFlipper.inAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // Re-enables the view once it has finished sliding in, so it can only be clicked when
            // at rest.
            override fun onAnimationEnd(animation: Animation) {
                viewFlipper.currentView?.apply {
                    isEnabled = true
                }
            }

            // Rewrites the incoming view's texts from the list captured by this call, matched by
            // displayedChild; after a reload the list has changed, so views and data can only
            // match through this index.
            override fun onAnimationStart(animation: Animation) {
                val itemView = viewFlipper.currentView
                itemView.isEnabled = false
                val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
                val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
                try {
                    // If the flipper holds more children than the list has entries, the index goes
                    // out of range; the exception is printed and the view keeps its old text.
                    val current = scrollMessageList[viewFlipper.displayedChild]
                    tvContent.text = String.format(ResourceUtils.getString(R.string.string_scroll_message),
                            current.userName, current.projectName)
                    tvTime.text = current.dateTimeStr
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        if (first) {
            startFlipping()
        } else {
            // The task clears its own handle before rebuilding, so a later stopFlipping does not
            // try to remove a task that has already run.
            val task = Runnable {
                pendingMessageViews = null
                addMessageViews(scrollMessageList)
                startFlipping()
            }
            pendingMessageViews = task
            viewFlipper.postDelayed(task, 450)
        }
    }

    /**
     * Only appends views, one per message in list order, with the text filled in at once; callers
     * must clear the flipper first or the messages are doubled.
     */
    fun addMessageViews(scrollMessageList: List<ScrollMessageParent.ScrollMessage>) {
        scrollMessageList.forEachIndexed { index: Int, _: ScrollMessageParent.ScrollMessage ->
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_main_welfare_message, null)
            viewFlipper.addView(itemView)
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
            tvContent.text = String.format(ResourceUtils.getString(R.string.string_scroll_message),
                    scrollMessageList[index].userName, scrollMessageList[index].projectName)
            tvTime.text = scrollMessageList[index].dateTimeStr
            itemView.setOnClickListener {

            }
        }
    }

    /**
     * Each message stays for 2000 ms; the isFlipping check makes repeated calls harmless.
     */
    fun startFlipping() {
        if (!viewFlipper.isFlipping) {
            viewFlipper.flipInterval = 2000
            viewFlipper.startFlipping()
        }
    }

    /**
     * Delayed rebuild posted by flipScrollMessages on a reload, or null when none is waiting.
     */
    private var pendingMessageViews: Runnable? = null

    fun stopFlipping() {
        // A rebuild still waiting from an earlier reload would add a second copy of the views.
        pendingMessageViews?.let { viewFlipper.removeCallbacks(it) }
        pendingMessageViews = null
        if (viewFlipper.isFlipping) {
            viewFlipper.stopFlipping()
        }
    }

    fun setOnCreateRightBottomViewListener(viewListener: FindLayout?){
        this.findLayout = viewListener
    }

    override fun createPresenter(): WelfarePresenter {
        return WelfarePresenter()
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.fragment_base_layout_have_bar
    }

    override fun getLayoutId(): Int {
        // Marks the fragment visible as a side effect of the base class asking for its layout id.
        setUserVisibleHint(true)
        return R.layout.fragment_welfare_new_list
    }

    override fun isActive(): Boolean {
        return true
    }

    /**
     * A logged-in user opens the bean record list; otherwise, inside MainNewActivity, the index
     * tab is selected. The event is logged in both cases.
     */
    override fun onBeanCountClick(isLogin: Boolean) {
        if (isLogin) {
            BeanRecordListActivity.launch(requireActivity())
        } else {
            if (activity is MainNewActivity) {
                (activity as MainNewActivity).selectIndexTab()
            }
        }
        EventTracker.trackEventWithLabel(activity, "page_charity",
                "btn_income_1")
    }

    override fun onLoginClick() {
        LoginLauncher.startLogin(activity)
        EventTracker.trackEventWithLabel(activity, "page_charity",
                "btn_income_2")
    }

    override fun initView(contentView: View) {
        // Taken once here, so a findLayout set later has no effect on the click handler or the
        // slide animations.
        rightBottomView = findLayout?.rootView
        mTitleBar.setBackVisible(false)
        mTitleBar.setTitleBackgroundColor(R.color.white)
        mTitleBar.setStatueBarViewHeight(activity)
        mTitleBar.setStatueBarViewHeight(activity)
        mTitleBar.setTitle("泛公益")
        mTitleBar.alpha = 0f

        screenWidth = ResourceUtils.getScreenWidth().toInt()

        mIndexTitleLayout.run {
            setStatueBarViewHeight(activity)
            setSubTitle("泛公益", ResourceUtils.getString(R.string.string_index_welfare_title_tip))
        }
;
        mSmartRefreshLayout.setEnableRefresh(true)
        mSmartRefreshLayout.setEnableLoadMore(false)
        topicList.run {
            layoutManager = GridLayoutManager(context, 2)
        }
        // Adapters outlive the view: they are built once around the field lists and only
        // reattached when the view is created again.
        if(topicAdapter == null){
            topicAdapter = TopicAdapter(topTopics, topicList.context!!)
        }
        topicAdapter?.listener = this
        // Guards against adding a second spacing decoration when the same RecyclerView instance
        // passes through initView again.
        if (topicList.itemDecorationCount == 0){
            val itemSpacing = ResourceUtils.dp2px(15f)
            topicList.addItemDecoration(GridSpacingItemDecoration(2, itemSpacing, false))
        }
        topicList.adapter = topicAdapter
        progress.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        if(progressAdapter == null){
            progressAdapter = ProgressAdapter(progressBeans, progress.context!!)
            // The listener is set only when the adapter is first built, and it points to this same
            // fragment.
            progressAdapter?.listener = this
        }
        progress.adapter = progressAdapter

        // Unselected dots are small grey circles; the selected dot is a 13 by 4 dp pill whose
        // oversized corner radius rounds both ends fully.
        normalDotDrawable.shape = GradientDrawable.OVAL
        normalDotDrawable.setColor(Color.parseColor("#DADADA"))
        normalDotDrawable.setSize(dotSize, dotSize)
        selectedDotDrawable.shape = GradientDrawable.RECTANGLE
        selectedDotDrawable.setColor(Color.parseColor("#FECE38"))
        selectedDotDrawable.cornerRadius = ResourceUtils.dp2px(360f).toFloat()
        selectedDotDrawable.setSize(ResourceUtils.dp2px(13f), ResourceUtils.dp2px(4f))

        // Runs on the first idle moment after layout, when rightBottomView has a measured width;
        // returning false removes the handler after that one run.
        Looper.myQueue().addIdleHandler {
            viewWidth = rightBottomView?.width ?: 0
            false
        }
    }

    override fun onCancel() {
        // Slides the view so its left edge sits at the screen width, which puts it fully off the
        // right side.
        rightBottomView?.run {
            animate()?.x(screenWidth.toFloat())?.setDuration(500)?.start()
        }
    }

    override fun onConfirm() {
        // For example, with a 1080 px screen, a 150 px view and a 9 px margin, the view slides to
        // x = 1080 - 150 - 9 = 921.
        val positionX = screenWidth - viewWidth - rightMargin
        rightBottomView?.run {
            animate()?.x(positionX.toFloat())?.setDuration(500)?.start()
        }
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop(){
        // Collapses the app bar and scrolls both the progress list and the outer scroll view back
        // to the top, and resets the title bar to fully transparent.
        ViewUtils.scrollAppBarToTop(mAppBarLayout)
        mTitleBar.alpha = 0f
        progress.scrollToPosition(0)
        scrollView.smoothScrollTo(0, 0)
    }

    override fun initListener() {
        mTitleBar.setOnClickListener {
            scrollToTop()
        }
        rightBottomView?.setOnClickListener {
            // Posted so that it runs after any scroll already in progress, whose animation is
            // cleared first.
            scrollView.post(Runnable {
                scrollView.clearAnimation()
                scrollToTop()
            })
        }
        typeDetail.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectDot(position)
            }
        })
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Set before reloading, so the responses that follow schedule refreshRunnable.
                refreshTimeoutEnabled = true
                onRetryClick()
            }
        })
        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Flag and page are set before the request, so showProgress knows to append;
                // onLoadError undoes both if this load fails.
                loadingMore = true
                currentPage += 1
                presenter.loadProgress(currentPage, pageSize, null)
            }
        })

        topicRight.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                OolaTopicListActivity.launch(activity)
                EventTracker.trackEventWithLabel(activity, "page_charity",
                        "btn_special_more")
            }
        })
        typeRightMore.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                WelfareProjectActivity.launch(activity)
            }
        })
        // The scroll view also calls back into this fragment through its own listener field.
        scrollView.listener = this
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                var alpha = 255f
                val offset = abs(scrollY).toFloat()
                // Alpha rises linearly over the first half of the header image and then stays at
                // 255; for example, a half height of 200 px and scrollY 100 give 255 × 0.5, passed
                // on as 127.
                if (offset < halfImageHeight) {
                    alpha = 255f * (offset * 1f / halfImageHeight)
                }
                findPresenter?.also {
                    it.onScroll(alpha.toInt(),0)
                }
            }
        })
    }

    /**
     * Pairs with registerEventBus in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Created on first use, so it takes the looper of the thread that first reads it.
     */
    private val handler by lazy {
        DelayHandler()
    }

    /**
     * Both drawables are shared by every dot; initView gives them their shape, colour and size, so
     * they must not be used before it runs.
     */
    private val normalDotDrawable by lazy {
        GradientDrawable()
    }

    private val selectedDotDrawable by lazy {
        GradientDrawable()
    }

    /**
     * Read on the first scroll and then fixed; if the image has not been laid out yet at that
     * point, the value stays 0.
     */
    private val halfImageHeight by lazy {
        mIvFactoryBg.height/2
    }

    override fun initData() {
        registerEventBus()
        showLoading()
        // Loads the header image from resources, with a fallback drawable on failure.
        ImageLoader.loadResource(mIvFactoryBg, R.mipmap.icon_factory_bg, R.drawable.loading_failure_bg)
        // Waits 500 ms before the first load of all four blocks.
        mSmartRefreshLayout.postDelayed({onRetryClick()},500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUserInfoSuccessEvent(event: SignalEvent?) {
        if (UserHelper.isLoggedIn()) {
            val info = UserManager.getInstance().userInfo
            if(info != null) {
                // Nothing is bound for a logged-in user whose cached info is still null, so the
                // header keeps its previous state.
                rootView?.findViewById<TopBeanStatusLayout>(R.id.topBeanStatusLayout)?.bind(info.headImgUrl, info.credit, true, this@MainNewWelfareFragment)
            }
        } else {
            rootView?.findViewById<TopBeanStatusLayout>(R.id.topBeanStatusLayout)?.bind(null, 0, false, this@MainNewWelfareFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        onGetUserInfoSuccessEvent(null)
    }

    override fun showTopTopics(list: TopicTypeList<TopTopic>?, count: Int) {
        hideLoading()
        if(refreshTimeoutEnabled){
            // Each result cancels the pending close and posts a new one, so the indicator stays
            // open until no result has arrived for 500 ms here, or 300 ms in the other callbacks.
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 500)
        }
        if (list != null) {
            topTopics.clear()
            // Null entries from the server are dropped before the grid shows them.
            topTopics.addAll(list.items.filterNotNull())
            topicAdapter?.notifyDataSetChanged()
        }
        // The more-topics entry only appears when the server reports more than four topics: a
        // count of 4 hides it, and 5 shows it.
        if (count <= 4) {
            topicRight.visibility = View.GONE
        } else {
            topicRight.visibility = View.VISIBLE
        }
    }

    override fun showTopicTypes(list: TopicTypeList<TopicType>?) {
        hideLoading()
        if(refreshTimeoutEnabled){
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 300)
        }
        // Closes the refresh indicator as soon as categories arrive, without waiting for the
        // timer.
        mSmartRefreshLayout.finishRefresh()
        val items = list?.items?.filterNotNull()
        // A null or empty answer keeps the previous pages, dots and topicTypes untouched.
        if (items == null || items.isEmpty()) {
            return
        }
        topicTypes.clear()
        topicTypes.addAll(items)
        // Five categories per page; for example, 12 categories give pages of 5, 5 and 2, each with
        // one dot.
        val typePages = partitionList(items, 5)
        val views = createTypePageViews(typePages.size, context!!)
        typePagerAdapter = TypePagerAdapter(views, typePages, this)
        typeDetail.adapter = typePagerAdapter
        createTypeDots(typePages.size)
    }

    override fun showProgress(list: List<ProgressBean>?, page: Int) {
        hideLoading()
        if(refreshTimeoutEnabled){
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 300)
        }
        if (list != null) {
            // A normal load replaces the rows, while a load-more appends to them; a null list
            // leaves the rows as they are in both cases.
            if (!loadingMore) {
                progressBeans.clear()
            }
            progressBeans.addAll(list)
        }
        if (progressBeans.size > 0) {
            // When the page just requested equals the page argument, an extra bean made of empty
            // strings and zeros is appended after the rows and load-more is turned off; for
            // example, currentPage 1 with page 3 keeps load-more on, while currentPage 3 with page
            // 3 turns it off.
            if(currentPage == page){
                progressBeans.add(ProgressBean("", "", 0, 2, ""))
                progressAdapter?.notifyDataSetChanged()
                mSmartRefreshLayout.setEnableLoadMore(false)
            }else{
                progressAdapter?.notifyDataSetChanged()
                mSmartRefreshLayout.setEnableLoadMore(true)
            }
            pTitle.visibility = View.VISIBLE
        } else {
            // With no rows at all, the title is hidden and only the extra bean is shown, with no
            // further pages allowed.
            pTitle.visibility = View.GONE
            progressBeans.add(ProgressBean("", "", 0, 2, ""))
            progressAdapter?.notifyDataSetChanged()
            mSmartRefreshLayout.setNoMoreData(true)
        }
        // Ends the load-more animation only when this result answers a load-more, then clears the
        // flag for the next request.
        if(loadingMore){
            mSmartRefreshLayout.finishLoadMore()
        }
        loadingMore = false
    }

    override fun showScrollMessages(list: List<ScrollMessageParent.ScrollMessage>?) {
        hideLoading()
        // A successful message load shows the strip again after an error has hidden it.
        rootView?.findViewById<View>(R.id.ly_message)?.visibility = View.VISIBLE
        if(refreshTimeoutEnabled){
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 500)
        }
        if (list != null) {
            flipScrollMessages(list)
        } else {
            // A null list keeps the existing views but stops them from flipping.
            stopFlipping()
        }
    }

    override fun onLoadError(code: Int, extra: Int, msg: String) {
        hideLoading()
        rootView?.findViewById<View>(R.id.ly_message)?.visibility = View.GONE
        if(refreshTimeoutEnabled){
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 300)
        }
        // The other three loads report here too; only the progress list was loading more.
        if(loadingMore && code == presenter.progressKind){
            mSmartRefreshLayout.finishLoadMore()
            loadingMore = false
            currentPage -= 1
        }
    }

    override fun onRetryClick() {
        // Starts all four loads one after another without waiting for results; currentPage is
        // reset just before the progress request, so that request always asks for page 1.
        presenter.loadScrollMessages()
        presenter.loadTopFour()
        presenter.loadTopicTypes()
        currentPage = 1
        presenter.loadProgress(currentPage, pageSize, null)
    }

    override fun onProgressUpdated(index : Int, bean: ProgressBean) {
        // Opens the detail screen for the tapped progress item and logs its title.
        InformationDetailActivity.start(activity, bean.id, true)
        EventTracker.trackEventWithLabel(activity, "page_charity",
                "project_deed_${bean.title}")
    }

    override fun onTopicSelected(index : Int, bean: TopTopic) {
        // Builds the topic page link from the topic's id and channel code and opens it in a web
        // view under a fixed title.
        val link = UrlBuilder.welfareTopicUrl(bean.id, bean.channelCode)
        WebViewActivity.startWithTitle(activity, link, "专题", false)
        EventTracker.trackEventWithLabel(activity, "page_charity",
                "btn_special_detail_${bean.id}")
    }

    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    /**
     * Plain Handler with no overrides, used only to post and cancel refreshRunnable.
     */
    class DelayHandler:Handler(){}
}
