/*
 * Shows one dynamic's detail screen: a header, a comment tab and a like tab, and a comment bar
 * with send and like actions. initView reads the DynamicDetail from the arguments and opens the
 * comment tab, initData binds the header, and initListener wires the tab bar, the comment bar and
 * the keyboard layout listener; initListener relies on layoutObserver set in initView, so it must
 * run after it. User actions go to ActivityPresenterImpl (vote, toggleLike, deleteDynamic,
 * loadStar, loadActivityDetail), and the results come back through the show* callbacks. Those
 * callbacks change the counts on the shared dynamicDetail, refresh the tab labels and post
 * EventBus events so other screens can follow.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.google.android.material.appbar.AppBarLayout
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.DynamicDeletedEvent
import com.ixtetia.oolagongyi.comm.event.PraiseChangedEvent
import com.ixtetia.oolagongyi.comm.event.SharedValues
import com.ixtetia.oolagongyi.comm.event.ToggleState
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ViewUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.comment.DynamicCommentFragment
import com.ixtetia.oolagongyi.dynamic.detail.like.DynamicLikeFragment
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailHeadLayout
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailTabLayout
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment
import com.ixtetia.oolagongyi.dynamic.detail.view.SendCommentLayout
import com.ixtetia.oolagongyi.event.IndexHolder
import com.ixtetia.oolagongyi.event.PageState
import com.ixtetia.oolagongyi.event.VoteEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.util.TipDialogUtils
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态详情评论点赞Fragment
 */
class DynamicDetailDataFragment : LanLoadBaseFragment<ActivityPresenterImpl>(),
    DynamicDetailContract.ActivityView, DynamicDetailTabLayout.OnDetailTabListener,
    ViewTreeObserver.OnGlobalLayoutListener, SendCommentLayout.CommentActionListener,
    DynamicCommentFragment.DynamicCommentListener, BannerRouter.BannerListener {

    //region 视图部分参数

    @BindView(R.id.appbarLayout)
    lateinit var mAppBarLayout: AppBarLayout

    @BindView(R.id.ly_header)
    lateinit var mHeadLayout: DynamicDetailHeadLayout

    /**
     * Container whose view tree observer carries the keyboard layout listener and whose visible
     * display frame onGlobalLayout measures.
     */
    @BindView(R.id.ly_container)
    lateinit var mLyContainer: LinearLayout

    /**
     * Shows the comment and like totals; syncAppBarOffset also reads its top position.
     */
    @BindView(R.id.ly_tab)
    lateinit var mTabLayout: DynamicDetailTabLayout

    /**
     * 切换tab选中项
     */
    private val tabTags = arrayOf("TAG_FRAGMENT_COMMENT", "TAG_FRAGMENT_LIKE")

    /**
     * Handed to the header through DetailActionListener.getTimeFormat; lazy, so it is only built
     * when the header asks for it.
     */
    private val dateTimeFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    /**
     * 更多操作
     */
    private val moreActionFragment: MoreActionBottomDialogFragment by lazy {
        // One sheet is reused for every tap on the header's right button, and onRightClicked
        // replaces its listener each time.
        BaseBottomSheetDialogFragment.createFragment(
                MoreActionBottomDialogFragment::class.java) as MoreActionBottomDialogFragment
    }

    /**
     * 获取底部的分享Dialog
     */
    private var sharePopup: SharePopupWindow? = null

    /**
     * 删除动态确认 dialog
     */
    private val confirmDialog by lazy {
        // Its left button confirms the deletion and its right button cancels (see confirmDelete).
        CommonDialog(activity).setLeftText("确定").setRightText("取消")
    }

    /**
     * 当前Tab容器Fragment
     */
    private var currentFragment: Fragment? = null

    /**
     * 动态的详情数据
     */
    private var dynamicDetail: DynamicDetail? = null

    /**
     * Captured in initView, used by initListener to add this fragment as a layout listener, and
     * removed in onDestroy.
     */
    private var layoutObserver: ViewTreeObserver? = null

    /** The comment bar under the tabs; this fragment handles its send and like taps. */
    private val sendCommentLayout: SendCommentLayout?
        get() = rootView?.findViewById(R.id.ly_send_comment)

    /**
     * Reused on every layout pass so that measuring the visible frame creates no new Rect.
     */
    private val windowRect: Rect by lazy {
        Rect()
    }

    /**
     * Read from the arguments; it hides the topic name in the header and is passed on to both tab
     * fragments.
     */
    private var isFromFansGroup = false

    //endregion

    //region 评论部分参数

    /**
     * 评论
     */
    private var commentFragment: DynamicCommentFragment? = null

    /**
     * 回复键盘高度偏移值, 偏移值
     */
    private val scrollOffset: IntArray by lazy {
        // In the code here it is only reset to zero, in onGlobalLayout.
        IntArray(2)
    }

    //endregion

    private fun syncAppBarOffset() {
        // Waits for a layout pass in which the tab bar has a positive top, removes itself so it
        // acts once, then offsets the app bar by that top. For example, a tab top of 600 px gives
        // an offset of -600, which scrolls the header away so the tabs sit at the top. Before
        // layout the top is 0, so the listener keeps waiting.
        mTabLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (mTabLayout.top > 0) {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mTabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        @Suppress("DEPRECATION")
                        mTabLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    val layoutParams = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = layoutParams.behavior
                    if (behavior is AppBarLayout.Behavior) {
                        behavior.topAndBottomOffset = -mTabLayout.top
                    }
                }
            }
        })
    }

    /**
     * The share title names the author, and the text is "#topic#content" when a topic name is
     * present, otherwise only the content.
     */
    private fun showSharePopup() {
        if (sharePopup == null) {
            sharePopup = SharePopupWindow(activity, 2)
            val title = "来自${dynamicDetail?.userName}的噢啦动态"
            val content = if (!TextUtils.isEmpty(dynamicDetail?.topicName)) {
                "#${dynamicDetail?.topicName}#${dynamicDetail?.content}"
            } else {
                "${dynamicDetail?.content}"
            }

            //设置分享内容
            val share = ShareModel(title,
                    content.substring(0, if (content.length < 20) {
                        // Caps the share text at 20 characters: 35 characters of content give the
                        // first 20, while 12 characters are kept whole.
                        content.length
                    } else 20),
                    dynamicDetail?.pics?.run {
                        // The first picture's url is the share image; an empty or null list
                        // passes null (no image).
                        if (this.size > 0) this[0].url else null
                    },
                    UrlBuilder.dynamicDetailUrl(dynamicDetail?.id!!))
            sharePopup?.setShareModel(share)
        }
        sharePopup?.shareWithLoginCheck(false)
        // These shared values are set on every call, after the share has started.
        SharedValues.firstValue = 1
        SharedValues.secondValue = dynamicDetail?.id
    }

    /**
     * Builds a tab fragment whose arguments hold the dynamic id, topic id, detail and fans-group
     * flag. The !! calls throw if the detail, its id or its topicId is null. The comment fragment
     * is kept in commentFragment and reports to this fragment, so that onSendClick and resetAppBar
     * can reach it.
     */
    private fun createTabFragment(position: String): Fragment? {
        val fragment: Fragment?
        val bundle = Bundle()
        bundle.putInt("DYNAMIC_ID", dynamicDetail?.id!!)
        bundle.putInt("TOPIC_ID", dynamicDetail?.topicId!!)
        bundle.putSerializable("DYNAMIC_DETAIL", dynamicDetail)
        bundle.putSerializable("DYNAMIC_DETAIL", dynamicDetail)
        bundle.putBoolean("IS_FROM_FANS_GROUP", isFromFansGroup)
        // Any tag other than the comment tag builds the like fragment.
        if (position == tabTags[0]) {
            //评论fragment
            commentFragment = (LanLoadBaseFragment.createFragment(
                    DynamicCommentFragment::class.java, bundle) as DynamicCommentFragment)
            commentFragment?.setOnDynamicCommentListener(this)
            fragment = commentFragment
        } else {
            //点赞fragment
            fragment = LanLoadBaseFragment.createFragment(DynamicLikeFragment::class.java, bundle)
        }
        return fragment
    }

    /**
     * Looks up the tab by its tag in the child fragment manager, hides the current tab, then shows
     * the found fragment or creates it and adds it under that tag, so the next lookup finds it.
     */
    private fun showTabFragment(position: String) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        var fragment = fragmentManager.findFragmentByTag(position)
        // Selecting the tab that is already showing returns before anything is committed.
        if (currentFragment != null && fragment == currentFragment) {
            return
        }
        if (null != currentFragment) {
            transaction.hide(currentFragment!!)
        }

        if (fragment != null && fragment.isAdded) {
            transaction.show(fragment)
        } else {
            if (fragment == null) {
                fragment = this.createTabFragment(position)
            }
            transaction.add(R.id.fl_container, fragment!!, position)
        }
        currentFragment = fragment
        // Commits even after the state has been saved; such a change can be lost if the state is
        // later restored.
        transaction.commitAllowingStateLoss()
    }

    //region 详情Fragment

    override fun onWriteComment() {
        // Only sends logged-out users to log in; for a logged-in user nothing else happens here.
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * Presenter callback after a like toggle. sccuse is the new like state and moves realLikeNum
     * by one, e.g. 5 becomes 6 on a like and 4 on an unlike. The tab labels are then refreshed and
     * the new like and comment numbers, id and like state are posted as a PageState.
     */
    override fun showLikeToggled(sccuse: Boolean, count: Int) {
        dynamicDetail?.apply {
            praiseStatus = sccuse
            realLikeNum = if (sccuse) realLikeNum + 1 else realLikeNum - 1
            mTabLayout.setTabLabels(totalCommentNum, totalLikeNum)
            //通知点赞数量有变化
            EventBus.getDefault().post(PageState(dynamicDetailLikeNumber,
                    dynamicDetailCommentNumber,
                    id!!,
                    praiseStatus,
                    0))
        }
        // Posted even when no detail is loaded.
        EventBus.getDefault().post(PraiseChangedEvent())
    }

    override fun showLikeError(errorCode: Int, error: String?) {
        ToastUtils.showShortToast(error)
    }

    /**
     * After a successful delete it closes the loading dialog shown by confirmDelete, tells
     * listeners through two events, and, when the host is a DynamicDetailActivity, has it show its
     * no-data fragment.
     */
    override fun showDynamicDeleted(data: Int) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("删除成功")
        EventBus.getDefault().post(DynamicDeletedEvent())
        EventBus.getDefault().post(IndexHolder(data))
        (activity as? DynamicDetailActivity)?.showNoDataFragment()
    }

    /**
     * Rebinds the header's vote view with the server result and broadcasts it with the dynamic id;
     * the !! throws if the detail has no id.
     */
    override fun showVoteResult(data: VoteDetail?, position: Int) {
        dismissLoadingDialog()
        mHeadLayout.bindVote(data)
        //通知状态变化
        EventBus.getDefault().post(VoteEvent(data, dynamicDetail?.id!!))
    }

    override fun showActivityStar(data: StarListDetail.ResultEntity?) {
        data?.apply {
            NewStarDetailActivity.startDetailFromEntity(activity, this)
        }
    }

    /**
     * Error counterpart of confirmDelete's request, so it also closes the loading dialog.
     */
    override fun showDeleteError(errorCode: Int, error: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(error)
    }

    override fun showVoteError(errorCode: Int, error: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(error)
    }

    override fun showActivityDetail(data: HotActivityBean?) {
        HotActivityRouter.openHotActivity(activity, data)
    }

    /**
     * The star and activity requests from the banner callbacks show no loading dialog, so their
     * errors only show a toast.
     */
    override fun showActivityError(errorCode: Int, error: String?) {
        ToastUtils.showShortToast(error)
    }

    override fun showStarError(errorCode: Int, error: String?) {
        ToastUtils.showShortToast(error)
    }

    override fun createPresenter(): ActivityPresenterImpl = ActivityPresenterImpl()

    /**
     * Confirmation shown before an existing vote is changed; its right button submits the new vote
     * and its left button does nothing.
     */
    private val deleteDialog by lazy {
        CommonDialog(activity).hideContent().setTitle(
                "是否更改投票?").setLeftText("取消").setRightText("确定")
    }

    /**
     * Logged-out users go to login. Otherwise the shared confirmDialog gets a fresh listener whose
     * left button shows loading, asks the presenter to delete and closes the more-actions sheet;
     * the result arrives in showDynamicDeleted or showDeleteError.
     */
    private fun confirmDelete(activityId: Int?) {
        if (UserHelper.isLoggedIn()) {
            confirmDialog.setTitle("确定删除动态？").setClickListener(object :
                    CommonDialog.ButtonClickListener {
                override fun onRightClick(view: View?) {
                }

                override fun onLeftClick(view: View?) {
                    showLoadingDialog()
                    presenter.deleteDynamic(activityId)
                    moreActionFragment.dismiss()
                }
            }).hideContent().show()
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * Hands the fragment's disposables to the presenter so its subscriptions are collected there.
     */
    override fun getSubscriber(): CompositeDisposable = disposables

    /**
     * Login is checked first. With modifyVote the vote goes through deleteDialog's right button,
     * otherwise it is sent at once; either way the loading dialog stays up until showVoteResult or
     * showVoteError.
     */
    private fun submitVote(
        optionId: Int,
        voteId: Int,
        position: Int,
        modifyVote: Boolean
    ) {
        if (UserHelper.isLoggedIn()) {
            if (modifyVote) {
                deleteDialog.setClickListener(object : CommonDialog.ButtonClickListener {
                    override fun onLeftClick(view: View) {
                    }

                    override fun onRightClick(view: View) {
                        showLoadingDialog()
                        presenter.vote(optionId, voteId, position)
                    }
                }).show()
            } else {
                showLoadingDialog()
                presenter.vote(optionId, voteId, position)
            }
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * Callbacks from the comment fragment: the reply target becomes the input hint, the comment
     * bar's like is toggled for logged-in users only, and the input is cleared after a reply.
     */
    override fun onReplyTargetChanged(target: String) {
        sendCommentLayout?.setEditTextHint(target)
    }

    override fun onCommentLikeClick(view: View) {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(activity)
        } else {
            sendCommentLayout?.toggleLike()
        }
    }

    override fun onReplyCompleted() {
        sendCommentLayout?.clearEditText()
    }

    override fun onRetryClick() {
    }

    /**
     * BannerRouter hands custom banners back here; the !! throws if the banner or its objectId is
     * null, and the result arrives in showActivityStar.
     */
    override fun onBannerCustom(banner: Banner?) {
        presenter.loadStar(banner?.objectId!!)
    }

    override fun onBannerAction(banner: Banner?) {
        presenter.loadActivityDetail(banner?.objectId!!)
    }

    /**
     * Checks in order: logged in, phone number bound, comment not empty. Only then is the keyboard
     * hidden and the text handed to the comment fragment, which exists once the comment tab has
     * been created in initView.
     */
    override fun onSendClick(view: View, comment: String) {
        if (UserHelper.isLoggedIn()) {
            val userInfo = UserManager.getInstance().userInfo
            if (TextUtils.isEmpty(userInfo?.telephone)) {
                TipDialogUtils(activity).showBindPhoneDialog()
                return
            }

            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShortToast("请输入评论内容")
                return
            }
            //消除键盘
            KeyboardUtils.hideKeyboard(view)
            commentFragment?.sendComment(comment)
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentCountEvent(data: ToggleState?) {
        // Runs on the main thread because it updates the tab bar. enabled adds one comment and its
        // absence removes one, e.g. 3 becomes 4 or 2; the change is then posted as a PageState
        // like a like change.
        data?.apply {
            dynamicDetail?.run {
                realCommentNum = if (data.enabled) realCommentNum + 1 else realCommentNum - 1
                mTabLayout.setTabLabels(totalCommentNum, totalLikeNum)
                //通知评论数量有变化
                EventBus.getDefault().post(PageState(dynamicDetailLikeNumber,
                        dynamicDetailCommentNumber,
                        id!!,
                        praiseStatus,
                        0))
            }
        }
    }

    /**
     * Set by the host through setOnDynamicDetailDataListener; onDataRefresh from the comment
     * fragment is forwarded to it.
     */
    private var dataListener: OnDetailDataListener? = null

    interface OnDetailDataListener {
        fun onDataRefresh()
    }

    override fun onDataRefresh() {
        dataListener?.onDataRefresh()
    }

    /**
     * Like tap from the comment bar: the new state and the dynamic id go to the presenter, and the
     * result comes back in showLikeToggled or showLikeError.
     */
    override fun onLikeChanged(like: Boolean) {
        dynamicDetail?.apply {
            presenter?.toggleLike(like, id!!)
        }
    }

    fun setOnDynamicDetailDataListener(listener: OnDetailDataListener?) {
        dataListener = listener
    }

    /**
     * Scrolls both the app bar and the comment list back to the top.
     */
    fun resetAppBar() {
        ViewUtils.scrollAppBarToTop(mAppBarLayout)
        commentFragment?.scrollToTop()
    }

    /**
     * The order matters: the EventBus is registered so onCommentCountEvent receives events, and
     * the detail is read before showTabFragment, because createTabFragment needs it. The cast
     * throws if DYNAMIC_DETAIL is missing.
     */
    override fun initView(view: View?) {
        isFromFansGroup = arguments?.getBoolean("IS_FROM_FANS_GROUP", false) ?: false
        registerEventBus()

        layoutObserver = mLyContainer.viewTreeObserver

        dynamicDetail = arguments?.getSerializable("DYNAMIC_DETAIL") as DynamicDetail
        sendCommentLayout?.updateLikeState(dynamicDetail?.praiseStatus == true, false)
        showTabFragment(tabTags[0])

        //允许拖动header
        mAppBarLayout.post {
            val layoutParams = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParams.behavior as AppBarLayout.Behavior?
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }

        //同步头部位置
        if (arguments?.getBoolean("IS_SCROLL_TAB")!!) {
            syncAppBarOffset()
        }

        EventTracker.trackEventWithAttrs(activity,
                "page_push_detail",
                "pagevisit",
                "${dynamicDetail?.id}")
    }

    override fun getLayoutId(): Int {
        // Besides returning the layout id, it marks the fragment as visible to the user.
        setUserVisibleHint(true)
        return R.layout.fragment_dynamic_detail_data
    }

    /**
     *
     * Remove onGlobalLayoutListener
     */
    override fun onDestroy() {
        super.onDestroy()
        layoutObserver?.apply {
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so a dead observer is skipped.
            if (this.isAlive) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.removeOnGlobalLayoutListener(this@DynamicDetailDataFragment)
                } else {
                    @Suppress("DEPRECATION")
                    this.removeGlobalOnLayoutListener(this@DynamicDetailDataFragment)
                }
            }
        }
    }

    /**
     * Called when the global layout state or the visibility of views
     * within the view tree changes
     */
    override fun onGlobalLayout() {
        // Compares the root view height with the bottom of the visible frame, e.g. 2000 and 1200
        // give 800, as when a soft keyboard covers the lower part; any positive difference clears
        // the offsets. Exceptions are printed and swallowed.
        try {
            mLyContainer.getWindowVisibleDisplayFrame(windowRect)
            val screenHeight = mLyContainer.rootView.height
            val dh = screenHeight - windowRect.bottom
            if (dh > 0) {
                //清空偏移值
                scrollOffset[0] = 0
                scrollOffset[1] = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        // Topic names are hidden in the header when it is opened from a fans group.
        mHeadLayout.isShowTopicName = !isFromFansGroup
        mHeadLayout.bindDetail(dynamicDetail, object : DynamicDetailHeadLayout.DetailActionListener {
            override fun getDateFormat(): SimpleDateFormat {
                return this@DynamicDetailDataFragment.dateFormat
            }

            override fun getTimeFormat(): SimpleDateFormat {
                return dateTimeFormat
            }

            override fun onTopicClicked(type: Int?, url: String?) {
                // The topic screen is opened with type, not url; the click is tracked even when
                // type is null.
                type?.run {
                    TopicDetailActivity.launch(activity, type)
                }
                EventTracker.trackEventFull(activity,
                        "page_push_detail",
                        "click",
                        "push_topic",
                        "${dynamicDetail?.id}",
                        "${dynamicDetail?.topicId}")
            }

            override fun onUserClicked() {
                PersonHomeActivity.start(activity, dynamicDetail?.userId)
                EventTracker.trackEventFull(activity,
                        "page_push_detail",
                        "click",
                        "push_icon",
                        "${dynamicDetail?.id}",
                        "${dynamicDetail?.userId}")
            }

            override fun onContentClicked() {
                EventTracker.trackEventFull(activity,
                        "page_push_detail",
                        "click",
                        "push_text",
                        "${dynamicDetail?.id}",
                        "${dynamicDetail?.id}")
            }

            override fun onMsgClicked() {
            }

            override fun onVoteChanged(vote: VoteDetail, id: Int, position: Int, isOne: Boolean, modifyVote: Boolean) {
                // Picks the option at index id from the option list; a missing option id or vote
                // id is sent as -1.
                submitVote(vote.voteOutputVo?.voteOptionList?.get(id)?.id ?: -1,
                        vote.voteOutputVo?.vote?.id ?: -1, position, isOne)
            }

            // Builds a Banner from the tapped link and routes it with this fragment as listener,
            // so star and activity links come back through onBannerCustom and onBannerAction.
            override fun onOfficialClicked(type: Int?, url: String?, vid: Int?) {
                val banner = Banner()
                type?.apply { banner.type = this }
                banner.url = url
                vid?.apply { banner.objectId = vid }
                banner.channelCode = "18_2"
                BannerRouter.dispatchBanner(activity, banner, this@DynamicDetailDataFragment)
                EventTracker.trackEventFull(activity,
                        "page_push_detail",
                        "click",
                        "push_link",
                        "${dynamicDetail?.id}",
                        "${dynamicDetail?.id}")
            }

            override fun onLikeClicked(tvAddOne: TextView, ivLike: ImageView, tvLike: TextView) {

            }

            override fun onRightClicked() {
                val userInfo = UserManager.getInstance().userInfo
                val userId = userInfo?.id
                // The sheet treats the user as not the owner when their id differs from the
                // author's; with no user logged in the id is null, which only matches a null
                // author id.
                moreActionFragment.notOwner = userId != dynamicDetail?.userId
                moreActionFragment.setOnMoreActionListener(object :
                        MoreActionBottomDialogFragment.OnMoreActionListener {
                    override fun onReport() {
                        if (UserHelper.isLoggedIn()) {
                            moreActionFragment.dismiss()
                            FeedBackActivity.startReport(activity,
                                    0,
                                    dynamicDetail?.id!!)
                        } else {
                            LoginLauncher.startLogin(activity)
                        }
                    }

                    override fun onDelete() {
                        moreActionFragment.dismiss()
                        confirmDelete(dynamicDetail?.id)
                    }

                    override fun onShare() {
                        moreActionFragment.dismiss()
                        showSharePopup()
                    }
                }).showDialog(activity as AppCompatActivity)
            }
        })

        dynamicDetail?.run {
            realCommentNum
            vestCommentNum
            officialCommentNum
            // The tab labels are set from the totals of the loaded detail.
            mTabLayout.setTabLabels(totalCommentNum, totalLikeNum)
        }
    }

    /**
     * Also registers the layout listener on the observer captured in initView, which is removed
     * again in onDestroy.
     */
    override fun initListener() {
        mTabLayout.setOnDetailTabListener(this)
        sendCommentLayout?.setOnSendCommentListener(this)
        //注册键盘监听事件
        layoutObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onTabLeftClick(view: View) {
        // Switches to the comment tab and tracks the click with the dynamic id.
        this.showTabFragment(tabTags[0])

        EventTracker.trackEventWithParams(
                activity,
                "page_push_detail",
                "click",
                "comment_list",
                "${dynamicDetail?.id}")
    }

    override fun onTabRightClick(view: View) {
        // Switches to the like tab, creating it on the first tap, and tracks the click.
        this.showTabFragment(tabTags[1])

        EventTracker.trackEventWithParams(
                activity,
                "page_push_detail",
                "click",
                "like_list",
                "${dynamicDetail?.id}")
    }
}
