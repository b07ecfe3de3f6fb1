/*
 * Shows one topic's detail page: a header with name, content count, description and cover, a list
 * fragment of the topic's posts, and a floating submit button. initData reads the topic id, asks
 * the presenter for the detail and attaches the list fragment, and the presenter answers through
 * showTopicDetail. A valid topic fills the header and loads the fragment's first page. A null,
 * deleted or closed topic goes to showDetailFailed, which inflates an error layout and requests a
 * grid of six other topics. EventBus events mark state that onResume applies later, and most list
 * actions are forwarded to the same lazily created fragment.
 */
package com.ixtetia.oolagongyi.topic.topicDetail

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity
import com.ixtetia.oolagongyi.event.CountHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.newInformation.action.abs.BaseActionActivity
import com.ixtetia.oolagongyi.newInformation.view.PageLoadListener
import com.ixtetia.oolagongyi.topic.IndexCallback
import com.ixtetia.oolagongyi.topic.TopicAdapter
import com.ixtetia.oolagongyi.topic.topicDetail.action.TopicActionFragment
import com.ixtetia.oolagongyi.topic.topicDetail.view.StackSubTileView
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicDetailActivity : BaseActionActivity<TopicDetailContract.TopicDetailView, TopicDetailPresenterImpl>(), TopicDetailContract.TopicDetailView,
    IndexCallback, PageLoadListener, SharePopupWindow.OnShareClickListener {

    /**
     * The extra "topic_id" is the only input initData reads, and it falls back to -1 when absent.
     */
    companion object Navigator {
        /**
         * 跳转到话题详情页
         * @param context context
         * @param topicId 话题ID
         */
        @JvmStatic
        fun launch(context: Context, topicId: Int) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("topic_id", topicId)
            context.startActivity(intent)
        }
    }

    @BindView(R.id.detail_back)
    lateinit var detailBack: ImageView

    @BindView(R.id.leftTag)
    lateinit var leftTag: View

    @BindView(R.id.rightTag)
    lateinit var rightTag: View

    @BindView(R.id.name)
    lateinit var name: TextView

    @BindView(R.id.people_number)
    lateinit var peopleNumber: TextView

    @BindView(R.id.doc_number)
    lateinit var docNumber: TextView

    //我来投稿按钮
    @BindView(R.id.sendDy)
    lateinit var send: View

    @BindView(R.id.stackView)
    lateinit var stackView: StackSubTileView

    /**
     * Not bound by annotation: it is looked up only in showDetailFailed, after the error stub has
     * been inflated, and the grid adapter is created there too.
     */
    lateinit var recommendList: RecyclerView

    //文章list列表
    @BindView(R.id.id_topic_detail_list)
    lateinit var frame: FrameLayout

    @BindView(R.id.topic_detail_des)
    lateinit var topicDetailDes: TextView

    //最热文章
    @BindView(R.id.hot)
    lateinit var hot: TextView

    //最新文章
    @BindView(R.id.newest)
    lateinit var newest: TextView

    @BindView(R.id.error)
    lateinit var error: ViewStub

    @BindView(R.id.id_topic_detail_nav)
    lateinit var navOuter: ConstraintLayout
    private lateinit var adapter: TopicAdapter
    private var topicBean: TopicBean? = null
    /**
     * Set by onRefreshEvent and consumed once by the next onResume, which then clears it.
     */
    var needsRefresh = false
    private var moreActionDialog: MoreActionBottomDialogFragment? = null
    private var sharePopup: SharePopupWindow? = null
    /**
     * Pixel sizes captured in initView; onRetry and onLoadComplete use them to place the submit
     * button.
     */
    var sendWidth = 0
    var screenWidth = 0
    var topicId = -1
    /**
     * X positions of the two tab markers, read in the first idle pass after layout; the underline
     * slides between them.
     */
    var leftTagPosition = 0
    var rightTagPosition = 0
    var realTagWidth = 0
    private val gridSpacing = ResourceUtils.dp(10F)
    private val topics = ArrayList<Topic>()
    val topicFragmentLazy: TopicActionFragment by lazy {
        // After a restore the fragment manager already holds the list fragment, so it is reused.
        supportFragmentManager.findFragmentById(R.id.id_topic_detail_list) as? TopicActionFragment
            ?: TopicActionFragment()
    }
    /**
     * -1 means the submit button's original x has not been recorded yet; onLoadComplete records it
     * once.
     */
    var sendX = -1F

    /**
     * 按热度排序
     */
    private fun sortByHot() {
        // The selected flags drive the tab styling, the underline moves left, and the fragment
        // gets the same order clause that initData passes by default.
        hot.isSelected = true
        newest.isSelected = false
        moveRealTag(true)
        topicFragmentLazy.setOrder("a.top_status desc, hort desc")
        trackTopicEvent(this, "click", "hot_list", null, null)
    }

    /**
     * 按最新排序
     */
    private fun sortByNewest() {
        hot.isSelected = false
        newest.isSelected = true
        moveRealTag(false)
        topicFragmentLazy.setOrder("a.top_status desc, a.release_time desc")
        trackTopicEvent(this, "click", "time_list", null, null)
    }

    /**
     * Places the underline through its left margin instead of its left coordinate; only
     * onRefreshEvent uses this path.
     */
    private fun setRealTagMargin(margin: Int) {
        val params: LinearLayout.LayoutParams = realTag.layoutParams as LinearLayout.LayoutParams
        params.setMargins(margin, 0, 0, 0)
        realTag.layoutParams = params
    }

    @BindView(R.id.realTag)
    lateinit var realTag: View

    override fun showDetailFailed(status: Int, msg: String) {
        // A ViewStub loses its parent once inflated, and inflating it again throws, so this check
        // lets the failure path run more than once.
        if (error.parent != null) {
            error.inflate()
        }
        titleBar?.setTitle("话题")

        recommendList = findViewById(R.id.hot_topics)
        recommendList.addItemDecoration(GridSpacingItemDecoration(2, gridSpacing, false))
        recommendList.layoutManager = GridLayoutManager(this, 2)
        adapter = TopicAdapter(this, topics, this)
        send.visibility = View.GONE
        recommendList.adapter = adapter
        // Asks for page 1 with six topics; the result arrives in showTopicList, which needs the
        // adapter set just above.
        presenter?.loadTopicList(1, 6)
    }

    override fun showTopicsFailed(status: Int, msg: String) {
        // Statuses the base class rejects through isNotBlocked end here without a toast.
        if (!isNotBlocked(status)) {
            return
        }
        ToastUtils.showShortToast(msg)
    }

    override fun onIndexSelected(index: Int) {
        // The index comes from the grid and maps straight into topics; a null id becomes -1.
        // Finishing means Back does not return to the failed page.
        val topicId = topics[index].id
        Navigator.launch(this, topicId ?: -1)
        finish()
    }

    override fun showTopicList(list: List<Topic>) {
        // Appends to the list already held by the adapter, so notifying is enough to show the new
        // items.
        topics.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        topicId = intent.getIntExtra("topic_id", -1)
        presenter?.loadTopicDetail(topicId)
        try {
            val bundle = Bundle()
            bundle.putString("order", "a.top_status desc, hort desc")
            bundle.putInt("id", topicId)
            // After a restore the lazy getter returns the fragment the manager already holds, so
            // it is not added again and its arguments are left as they are.
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            if (!topicFragmentLazy.isAdded) {
                topicFragmentLazy.arguments = bundle
                val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.add(R.id.id_topic_detail_list, topicFragmentLazy)
                beginTransaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_totop_layout
    }

    override fun initListener() {
        // The header's scroll offset becomes the title bar's alpha, so the bar and title fade in
        // as the header scrolls away; initView starts both at 0.
        stackView.setChangeListener { offset ->
            titleBar?.backAlpha = offset
            titleBar?.setTitleStringAlpha(offset)
        }
        hot.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                sortByHot()
            }
        })
        newest.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                sortByNewest()
            }
        })

        send.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // Logged-out users are sent to login instead of the submit screen; the topic id
                // and name may be null if the detail has not loaded.
                if (UserHelper.isLoggedIn()) {
                    SendDynamicActivity.start(this@TopicDetailActivity, topicBean?.topicDetail?.id, topicBean?.topicDetail?.topicName, 2)
                    trackEvent(this@TopicDetailActivity, "click", "new_push", null, null)
                } else {
                    LoginLauncher.startLogin(this@TopicDetailActivity)
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        showTitleBarLayout()
        screenWidth = ResourceUtils.screenWidth()
        sendWidth = ResourceUtils.dp(110F)
        realTagWidth = ResourceUtils.dp(20F)

        titleBar?.apply {
            backAlpha = 0F
            setBackIcon(R.mipmap.icon_back_new, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
            setTitleStringAlpha(0F)
            setRightIcon(R.mipmap.icon_share_new).setRightVisible(true)
            setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    topicBean?.let {
                        showShare(it)
                    }
                }
            })
        }
        hot.isSelected = true
        // The idle handler runs after the first layout pass, when leftTag and rightTag have real
        // positions. Returning false removes it, so the underline is placed only once, under the
        // hot tab that is selected just above.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                leftTagPosition = leftTag.left
                rightTagPosition = rightTag.left
                realTag.left = leftTagPosition
                realTag.right = leftTagPosition + realTagWidth
                return false
            }
        })
    }

    /**
     * The boolean is forwarded unchanged to the fragment's setListEnabled.
     */
    override fun setFlag(totop: Boolean) {
        topicFragmentLazy.setListEnabled(totop)
    }

    override fun onAllMarked() {
        dismissLoadingDialog()
    }

    /**
     * Slides the button back so its right edge meets the screen edge. For example, with a 1080 px
     * screen and a 110 dp width of 330 px, it lands at x = 750.
     */
    override fun onRetry() {
        send.animate().x((screenWidth - sendWidth).toFloat()).setDuration(500).start()
    }

    override fun onItemMarked(position: Int) {
        // Removes the marked row from the fragment's list.
        topicFragmentLazy.removeItem(position)
    }

    override fun createPresenter(): TopicDetailPresenterImpl {
        return TopicDetailPresenterImpl()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // The list refresh is posted with a 200 ms delay through the header image's handler.
            detailBack.postDelayed(object : Runnable {
                override fun run() {
                    topicFragmentLazy.refreshList()
                }
            }, 200)
            // The count is raised by one locally rather than fetched again, for example 5 becomes
            // 6 and the text reads "6 篇内容". With no detail loaded, the text shows 0.
            var joinNum = topicBean?.topicDetail?.joinNum ?: 0
            topicBean?.topicDetail?.joinNum = ++joinNum
            peopleNumber.text = "${topicBean?.topicDetail?.joinNum ?: 0} 篇内容"
            needsRefresh = false
        }
        // The delegate is rewired on every resume, with this activity as its view and the cast
        // presenter, and the fragment then gets the delegate, the action view and the scroll
        // listener.
        presenterDelegate?.pageType = "page_topic_detail"
        presenterDelegate?.outerView = this
        presenterDelegate?.presenter = presenter as TopicDetailPresenterImpl
        topicFragmentLazy.setInfoPresenter(presenterDelegate)
        topicFragmentLazy.setActionView(this)
        topicFragmentLazy.setScrollListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: UserInfoChangeEvent?) {
        // The fragment reloads only when its login flag is false, so a user-info change after
        // logging in refreshes the list; the logout handler below does the reverse.
        if (!topicFragmentLazy.isLoggedIn) {
            topicFragmentLazy.loadFirstPage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogoutEvent(event: UserLogoutEvent?) {
        if (topicFragmentLazy.isLoggedIn) {
            topicFragmentLazy.loadFirstPage()
        }
    }

    override fun showTopicDetail(data: TopicBean?) {
        topicBean = data
        // A null result hides the share button and shows the same failure page as an unavailable
        // topic.
        if (data == null) {
            titleBar?.setRightVisible(false)
            showDetailFailed(0, "")
            return
        }
        // deleted == 1 or openStatus == 0 counts as unavailable, even though a detail object was
        // returned.
        if (data.topicDetail?.deleted == 1 || data.topicDetail?.openStatus == 0) {
            showDetailFailed(0, "")
            return
        }

        // The post list's first page is requested only once the topic has passed these checks.
        topicFragmentLazy.loadFirstPage()
        name.text = data.topicDetail?.topicName
        titleBar?.setTitle(data.topicDetail?.topicName)

        peopleNumber.text = "${data.topicDetail?.joinNum ?: 0} 篇内容"
        topicDetailDes.text = "话题描述：${data.topicDetail?.topicDesc}"

        ImageLoader.loadImage(detailBack, data.topicDetail?.cover, 0)

        titleBar?.setRightVisible(true)
        trackTopicEvent(this, "pagevisit", data.topicDetail?.topicName, null, null)

    }

    /**
     * The popup is created on first use and reused; its share model is rebuilt from the current
     * detail each time, and the link uses id -1 when the id is missing.
     */
    private fun showShare(data: TopicBean) {
        if (sharePopup == null) {
            sharePopup = SharePopupWindow(this, 2)
        }
        val shareModel = ShareModel(
            data.topicDetail?.topicName, data.topicDetail?.topicDesc, data.topicDetail?.pic,
            UrlBuilder.topicDetailUrl(data.topicDetail?.id ?: -1)
        )
        sharePopup?.setShareModel(shareModel)
        sharePopup?.setOnShareClickListener(this)
        sharePopup?.shareWithLoginCheck(false)
    }

    /**
     * Builds the tracking map with page type "page_topic_detail"; null optional fields are left
     * out of the map, and a null context drops the event entirely.
     */
    private fun trackTopicEvent(context: Context?, action: String, text: String?, a1: String?, a2: String?) {
        val data = HashMap<String, String>()
        data["pageType"] = "page_topic_detail"
        data["action"] = action

        text?.let {
            data["text"] = it
        }
        a1?.let {
            data["a1"] = it
        }
        a2?.let {
            data["a2"] = it
        }
        context?.let {
            EventTracker.onEvent(it, data)
        }
    }

    /**
     * Same as trackTopicEvent except for the page type "page_clan"; only the submit button uses
     * it.
     */
    private fun trackEvent(context: Context?, action: String, text: String?, a1: String?, a2: String?) {
        val data = HashMap<String, String>()
        data["pageType"] = "page_clan"
        data["action"] = action

        text?.let {
            data["text"] = it
        }
        a1?.let {
            data["a1"] = it
        }
        a2?.let {
            data["a2"] = it
        }
        context?.let {
            EventTracker.onEvent(it, data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic_detail
    }

    override fun getTitleText(): String {
        return ""
    }

    /**
     * Both lookups read the fragment's list by position.
     */
    override fun getActionAt(position: Int): NewAction {
        return topicFragmentLazy.getItem(position)
    }

    override fun isActionOpen(position: Int): Boolean {
        return topicFragmentLazy.isPraised(position)
    }

    override fun onLoadComplete() {
        // Records the button's resting x only the first time this runs.
        if (sendX == -1F) {
            sendX = send.x
        }
        // Moves the button's left edge to the screen width, which puts it just past the right
        // edge.
        send.animate().x(screenWidth.toFloat()).setDuration(500).start()
    }

    override fun onShareChannelSelected(channel: Int) {

    }

    /**
     * Compares the underline's current left with the target tab and animates only when they
     * differ, so tapping the selected tab again does not replay the slide.
     */
    fun moveRealTag(toLeft: Boolean) {
        val left = realTag.left
        if (toLeft) {
            if (left != leftTagPosition) {
                animateRealTag(left, leftTagPosition)
            }
        } else {
            if (left != rightTagPosition) {
                animateRealTag(left, rightTagPosition)
            }
        }
    }

    /**
     * Animates the left coordinate over 350 ms and moves the right edge with it, keeping the width
     * at realTagWidth on every frame.
     */
    fun animateRealTag(from: Int, to: Int) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener {
            val int = it.animatedValue as Int
            realTag.left = int
            realTag.right = realTag.left + realTagWidth
        }
        animator.duration = 350
        animator.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: CountHolder) {
        // Only a count of 2 reacts: it selects the newest tab, places the underline by margin at
        // the right tab's position, and leaves the list reload to onResume.
        if (event.count == 2) {
            needsRefresh = true
            hot.isSelected = false
            newest.isSelected = true
            setRealTagMargin(rightTagPosition)
        }
    }

    override fun onVoteSubmitted(data: VoteDetail, voted: Int) {
        // Vote and comment updates go straight to the fragment, which owns the list rows.
        topicFragmentLazy.updateVote(data, voted)
    }

    override fun onCommentAdded(position: Int, comment: String, id: Int, fromCommentList: Boolean) {
        topicFragmentLazy.updatePraise(position, comment, id, fromCommentList)
    }

    override fun clearState() {
        // Shows the blocking dialog before state is cleared.
        showBlockingDialog()
    }
}
