/*
 * Shows one user's profile: a header with their details and a page-visibility switch, then a list
 * of their posts with like, vote, share, comment and banner actions. initData reads the user id
 * and asks the presenter for user info, and onUserInfoLoaded decides whether to fetch the post
 * list or show a single placeholder row. Every presenter result comes back through a View2
 * callback that clears, refills or patches the comments list the adapter shares. Likes are
 * debounced: an animation runs, then a 300 ms timer per post, and only then is the praise request
 * sent, guarded by the post's isCanClickLike flag.
 */
package com.ixtetia.oolagongyi.person

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.CloseOtherDynamicDetailEvent
import com.ixtetia.oolagongyi.comm.event.PraiseChangedEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity
import com.ixtetia.oolagongyi.event.PageState
import com.ixtetia.oolagongyi.event.VoteEvent
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.person.view.PersonHomeHeadLayout
import com.ixtetia.oolagongyi.person.view.VisibleStateDialogFragment
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.zad.adapter.base.MultiItemTypeAdapter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人主页
 */
class PersonHomeActivity : KotlinBaseMvpListActivity<PersonHomeContract.View2, PersonHomePresenter>(),
        PersonHomeContract.View2,
        PersonHomeDynamicAdapter.DynamicActionListener,
        BannerRouter.BannerListener {

    /**
     * Passed by reference to the adapter in createAdapter, so every refresh mutates this same list
     * in place and then calls finishRefresh/finishLoadMore. List index 0 is adapter position 1
     * because the header view takes position 0.
     */
    private val comments by lazy { arrayListOf<DetailComment>() }

    /**
     * Filled in initData from the "USER_ID" extra, with -1 when the extra is absent; loadData and
     * loadUserInfo dereference it with !!.
     */
    private var userId: Int? = null

    /**
     * Built in initView; initListener and the user-info callbacks all dereference it, so it must
     * be assigned there first.
     */
    private lateinit var headLayout: PersonHomeHeadLayout

    private val visibleStateDialog: VisibleStateDialogFragment by lazy {
        BaseBottomSheetDialogFragment.createFragment(VisibleStateDialogFragment::class.java) as VisibleStateDialogFragment
    }

    /**
     * Snapshot of openUserPersonalPage taken when the dialog opens; VisibleStateListener compares
     * the chosen state against it to skip requests that change nothing.
     */
    private var visibleState: Int = 0

    /**
     * One dialog is reused for every vote change; showVoteDialog installs a fresh click listener
     * each time so the right button submits the current post and option.
     */
    private val voteConfirmDialog by lazy {
        CommonDialog(this).hideContent().setTitle("是否更改投票?")
                .setLeftText("取消")
                .setRightText("确定")
    }

    /**
     * Null until onUserInfoLoaded runs; while null, the visibility button does nothing.
     */
    private var userInformation: UserInformation? = null

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2
    }

    override fun getTitleText(): String {
        return ""
    }

    /**
     * The whole list is loaded as page 1 only. Refreshes go through pageIndex = 1.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun initData() {
        userId = intent.getIntExtra("USER_ID", -1)
        loadUserInfo()
    }

    override fun initListener() {
        super.initListener()

        visibleStateDialog.setOnVisibleStateDialogListener(VisibleStateListener())

        // Reads the state at click time, so the dialog opens with whatever onDeleteSuccess last
        // stored.
        headLayout.getVisibleStateBtn().setOnClickListener {
            val baseInfo = userInformation?.baseInfo
            if (baseInfo != null) {
                visibleState = baseInfo.openUserPersonalPage
                visibleStateDialog.show(this@PersonHomeActivity, visibleState)
            }
        }

        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // 减去头部布局所占的位置
                val adapterPosition = position - 1
                val comment = comments[adapterPosition]
                // Placeholder rows (itemType 6) are not clickable; any other row opens that post's
                // detail page by id.
                if (comment == null || comment.itemType != 6) {
                    DynamicDetailActivity.startDetailCloseOthers(this@PersonHomeActivity, comment?.id!!)
                }
            }
        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Title bar alpha grows with scroll distance over twice its bottom edge: with
                // bottom 150, a 150 px scroll gives 0.5 and 300 px gives 1. The title text is
                // hidden only while alpha is exactly 0, i.e. at the very top.
                val scrollY = recyclerView.computeVerticalScrollOffset().toFloat()
                titleBar?.apply {
                    alpha = scrollY / (bottom!! * 2f)
                    if (alpha == 0f) {
                        this.hideTitle()
                    } else {
                        this.showTitle()
                    }
                }
            }
        })

        // Tapping the title bar jumps the list back to the top.
        titleBar?.setOnClickListener {
            scrollToTop()
        }
    }

    /**
     * Puts one itemType 6 row into the list, carrying the message text in userName, and finishes
     * as page 1. Callers clear the list first, so the placeholder ends up as the only row.
     */
    private fun addEmptyComment(userName: String?) {
        comments.apply {
            val dynamic = DetailComment()
            // 6 为无数据时的提示项
            dynamic.itemType = 6
            dynamic.userName = userName
            add(dynamic)
        }

        finishRefresh(1)
    }

    override fun initView() {
        super.initView()

        // Starts transparent to match a scroll offset of 0; the scroll listener raises it from
        // there.
        titleBar?.alpha = 0f

        headLayout = PersonHomeHeadLayout(this@PersonHomeActivity)
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headLayout.layoutParams = layoutParams
        // Added as a RecyclerView header, which is why the item click handler subtracts 1 from the
        // position.
        recyclerView?.addHeaderView(headLayout)
    }

    override fun getSubscriber(): CompositeDisposable = getCompositeDisposable()

    override fun createPresenter(): PersonHomePresenter = PersonHomePresenter()

    override fun createAdapter(): MultiItemTypeAdapter<DetailComment> {
        return PersonHomeDynamicAdapter(this, comments, this)
    }

    /**
     * Fires only when the picked state differs from the snapshot; the request goes through
     * presenter.deleteDynamic with the new state, and its result returns via onDeleteSuccess or
     * onDeleteFailed.
     */
    private inner class VisibleStateListener : VisibleStateDialogFragment.OnVisibleStateDialogListener {
        override fun onVisibleStateChanged(state: Int) {
            if (visibleState != state) {
                showLoadingDialog()

                presenter?.deleteDynamic(state)
            }
        }

    }

    /**
     * Stores the new state locally so the next dialog opens with it; the header shows the page as
     * visible only when state is 1.
     */
    override fun onDeleteSuccess(state: Int) {
        dismissLoadingDialog()

        userInformation?.baseInfo?.openUserPersonalPage = state

        headLayout.setVisibleState(state == 1)

        ToastUtils.showShortToast("修改可见权限成功")
    }

    override fun onDeleteFailed(code: Int, msg: String?) {
        dismissLoadingDialog()
        // The toast appears only when isNotBlocked(code) returns true.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun loadData() {
        // Load-more is disabled, so this always runs with the pageIndex set before it, which
        // callers reset to 1.
        presenter?.loadDynamicList(pageIndex, pageSize, -1, userId!!)
    }

    override fun onLoadMoreFailed(code: Int, msg: String?) {
        stopRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Appends to the list on success; a null result only stops the refresh indicator and leaves
     * the list unchanged.
     */
    override fun onLoadMoreSuccess(page: Int, comments: List<DetailComment>?, expandPoint: Int?, coinNotice: String?) {
        if (comments != null) {
            this.comments.addAll(comments)

            finishLoadMore(page)
        } else {
            stopRefresh()
        }
    }

    /**
     * On failure, the list is replaced by a single placeholder whose text is the error message.
     */
    override fun onRefreshFailed(code: Int, msg: String?) {
        hideLoading()

        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }

        comments.clear()

        addEmptyComment(msg)
    }

    /**
     * An empty or null result shows the fixed "mysterious user" placeholder; onUserInfoLoaded also
     * calls this with null to show a hidden page.
     */
    override fun onRefreshSuccess(page: Int, comments: List<DetailComment>?, total: Int?, info: String?) {
        hideLoading()

        this.comments.clear()

        if (comments == null || comments.isEmpty()) {
            addEmptyComment("这个人很神秘，并没有留下什么")
        } else {
            this.comments.addAll(comments)

            finishRefresh(page)
        }
    }

    override fun onUserInfoFailed(code: Int, msg: String?) {
        hideLoading()

        ToastUtils.showShortToast(msg)

        // A NETWORK_BUSY code gets loading state 4096; any other code gets 2457 plus
        // handleBlockDialog.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, msg)
        } else {
            showLoadingState(2457, msg)
            handleBlockDialog(code)
        }
    }

    /**
     * Entry point from initData; the result comes back in onUserInfoLoaded or onUserInfoFailed.
     */
    fun loadUserInfo() {
        showLoading()
        presenter?.loadUserInfo(userId!!)
    }

    /**
     * Posts are loaded when the viewer is the profile's owner or the page is visible to others;
     * otherwise an empty refresh shows the placeholder. Example: viewer 10 opening user 20 with
     * isShowUserPersonalPage false gets the placeholder. A viewer who isn't logged in (null id)
     * counts as another user. If baseInfo is null, nothing is loaded and the list stays as it was.
     */
    override fun onUserInfoLoaded(information: UserInformation?) {
        hideLoading()
        userInformation = information

        headLayout.updateUserInfo(information)

        val baseInfo = information?.baseInfo
        if (baseInfo != null) {
            titleBar?.setTitle(baseInfo.nickname)

            // 是否是自己
            val userInfo = UserManager.getInstance().userInfo
            val currentUserId = userInfo?.id
            val showUserPersonalPage = baseInfo.isShowUserPersonalPage
            if (currentUserId == null || currentUserId != baseInfo.userId) {
                // 不是我自己

                if (showUserPersonalPage) {
                    showLoading()
                    pageIndex = 1
                    loadData()
                } else {
                    // 不可见
                    onRefreshSuccess(1, null, -1, null)
                }
            } else {
                showLoading()
                pageIndex = 1
                loadData()
            }
        }
    }

    /**
     * Attaches the fresh vote detail to the post, redraws that row, and broadcasts a VoteEvent
     * keyed by post id so other screens can update.
     */
    override fun onVoteDetailLoaded(detailComment: DetailComment, detail: VoteDetail?, position: Int) {
        dismissLoadingDialog()

        detailComment.voteDetail = detail

        adapter?.notifyItemChanged(position)

        if (detailComment.id != null) {
            EventBus.getDefault().post(VoteEvent(detail, detailComment.id!!))
        }
    }

    //region 分享
    override fun onShareClicked(comment: DetailComment?, pos: Int) {
        DynamicDetailActivity.startDetailCloseOthers(this@PersonHomeActivity, comment?.id!!)
    }
    //endregion

    //region 添加评论
    override fun onCommentClicked(comment: DetailComment?, pos: Int) {
        // Same target as share, but the extra true argument is passed along with the id.
        DynamicDetailActivity.startDetailCloseOthers(this@PersonHomeActivity, comment?.id!!, true)
    }
    //endregion

    //region 点赞
    private var disposable: Disposable? = null

    /**
     * Keyed by object identity, so two posts that compare equal still keep separate pending
     * timers; a null key is allowed.
     */
    private val likeDisposables = IdentityHashMap<DetailComment?, Disposable>()

    // One detach listener per floating-count view: a new tap replaces the previous one.
    private val likeAttachListeners = WeakHashMap<View, View.OnAttachStateChangeListener>()

    override fun onLikeClicked(comment: DetailComment?, position: Int, likeNumberTxtV: TextView?, likeImgV: ImageView?, tvUnLike: TextView?) {
        // Logged-out users are sent to login, and no animation or request starts.
        if (UserHelper.isLoggedIn()) {
            playLikeAnimation(comment, likeNumberTxtV, likeImgV, tvUnLike)
        } else {
            LoginLauncher.startLogin(this)
        }
    }

    /**
     * Type 1 goes with itemType 5 posts and type 2 with everything else. isCanClickLike stays
     * false until onPraiseSuccess or onPraiseFailed resets it, so a second request for the same
     * post is dropped while one is in flight.
     */
    private fun submitPraise(comment: DetailComment?, tvUnLike: TextView?) {
        val type = if (comment != null && comment.itemType == 5) 1 else 2

        if (comment == null || !comment.isCanClickLike) {
            return
        }

        presenter?.togglePraise(this, comment, comment.id!!, type, tvUnLike)

        comment.isCanClickLike = false
    }

    override fun onPraiseSuccess(detailComment: DetailComment, isPraised: Boolean, tvUnLike: TextView?) {
        detailComment.isCanClickLike = true
        detailComment.praiseStatus = isPraised
        // Example: praiseNumber 7 becomes 8 when the server reports a like, and 6 on an unlike.
        detailComment.praiseNumber = if (isPraised) detailComment.praiseNumber?.plus(1) else detailComment.praiseNumber?.minus(1)
        detailComment.setLastIsUnLike()

        tvUnLike?.text = detailComment.getUserDynamicLikeNumber()

        // PageState carries the new count, comment count, id and status so other screens showing
        // this post can sync; PraiseChangedEvent is a general signal.
        EventBus.getDefault().post(PageState(detailComment.praiseNumber!!, detailComment.commentNumber, detailComment.id!!, detailComment.praiseStatus, 1))
        EventBus.getDefault().post(PraiseChangedEvent())
    }

    override fun onPraiseFailed(detailComment: DetailComment, code: Int, msg: String?) {
        detailComment.isCanClickLike = true
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * lastIsUnLike picks the branch. When it is set, the icon switches to infor_heart and scales,
     * the count view floats, and the praise is scheduled only when the float ends. Otherwise the
     * icon switches to icon_like_no and the praise is scheduled at once. The timer then flips
     * lastIsUnLike.
     */
    private fun playLikeAnimation(comment: DetailComment?, likeNumberTxtV: TextView?, likeImgV: ImageView?, tvUnLike: TextView?) {
        //飘心的动画
        val animTvLike = AnimationUtils.loadAnimation(this, R.anim.anim_out_alpha_dynamic_detail_item)
        //图标切换后的放大动画
        val animImgLike = AnimationUtils.loadAnimation(this, R.anim.image_scale)

        if (comment != null) {
            if (comment.lastIsUnLike) {
                likeImgV?.setImageResource(R.mipmap.infor_heart)
                likeImgV?.startAnimation(animImgLike)

                likeNumberTxtV?.startAnimation(animTvLike)
                animTvLike.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        likeNumberTxtV?.visibility = View.GONE

                        scheduleLikeUpdateFor(comment, tvUnLike)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        likeNumberTxtV?.visibility = View.VISIBLE
                    }
                })

                comment.lastIsUnLike = true
            } else {
                likeImgV?.setImageResource(R.mipmap.icon_like_no)
                comment.lastIsUnLike = false

                scheduleLikeUpdateFor(comment, tvUnLike)
            }
        }

        // Drops any listener left on this view by an earlier tap before adding a new one, so
        // repeated taps don't stack listeners. When the view detaches, both animations are
        // cancelled, the floating count is hidden, and the listener removes itself.
        likeNumberTxtV?.let { view -> likeAttachListeners.remove(view)?.let { view.removeOnAttachStateChangeListener(it) } }
        likeNumberTxtV?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            override fun onViewDetachedFromWindow(v: View?) {
                animTvLike.cancel()
                animImgLike.cancel()

                likeNumberTxtV.visibility = View.GONE
                likeNumberTxtV.removeOnAttachStateChangeListener(this)
                likeAttachListeners.remove(likeNumberTxtV)
            }
        }.also { likeAttachListeners[likeNumberTxtV] = it })
    }

    /**
     * Debounces per post: any pending timer for this post is disposed and removed from the
     * composite before a new 300 ms timer starts. Example: two schedules 200 ms apart dispose the
     * first timer, and only one request goes out, 300 ms after the second.
     */
    private fun scheduleLikeUpdateFor(comment: DetailComment?, tvUnLike: TextView?) {
        // 通知服务器
        likeDisposables.remove(comment)?.let {
            it.dispose()
            getCompositeDisposable().delete(it)
        }

        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {

                    override fun onSubscribe(d: Disposable) {
                        // Keep the handle so the next tap on the same post can cancel this timer before it fires.
                        this@PersonHomeActivity.disposable = d
                        likeDisposables[comment] = d

                        // Held with the activity's other subscriptions; the delete call above
                        // removes a replaced timer without disposing it again.
                        getCompositeDisposable().add(d)
                    }

                    override fun onNext(aLong: Long) {
                        // The timer drops its own map entry once it fires, so the next tap starts
                        // clean.
                        likeDisposables.remove(comment)
                        if (comment != null) {
                            comment.lastIsUnLike = !comment.lastIsUnLike
                        }

                        submitPraise(comment, tvUnLike)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }
    //endregion

    //region 投票
    override fun onVoteClicked(comment: DetailComment?, position: Int, voteDetail: VoteDetail, voteType: Int, isVoted: Boolean, isMulti: Boolean) {
        // voteType is used as an index into the option list; a missing option or vote falls back
        // to id -1.
        val voteOptionId = voteDetail.voteOutputVo?.voteOptionList?.get(voteType)?.id ?: -1
        val voteId = voteDetail.voteOutputVo?.vote?.id ?: -1

        showVoteDialog(comment!!, voteOptionId, voteId,
                position, isVoted)
    }

    /**
     * Changing an existing vote needs confirmation through the dialog, and its left button does
     * nothing. A first vote is submitted straight away, and the result arrives in
     * onVoteDetailLoaded or onVoteFailed.
     */
    private fun showVoteDialog(comment: DetailComment, voteOptionId: Int, voteId: Int, position: Int, isVoted: Boolean) {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }

        if (isVoted) {
            voteConfirmDialog.setClickListener(object : CommonDialog.ButtonClickListener {
                override fun onLeftClick(view: View) {

                }

                override fun onRightClick(view: View) {
                    showLoadingDialog()

                    presenter?.submitVote(comment, voteOptionId, voteId, position)
                }
            }).show()
        } else {
            showLoadingDialog()

            presenter?.submitVote(comment, voteOptionId, voteId, position)
        }
    }

    override fun onVoteFailed(code: Int, msg: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }
    //endregion

    //region 广告栏的Item点击
    override fun onSubItemClicked(type: Int?, url: String?, idDynamic: Int?) {
        // Builds a Banner from the sub-item's fields with the fixed channel code "18_2";
        // BannerRouter gets this activity as listener and may call back into onBannerAction or
        // onBannerCustom.
        val banner = Banner()
        type?.let {
            banner.type = it
        }
        banner.url = url

        idDynamic?.let {
            banner.objectId = idDynamic
        }

        banner.channelCode = "18_2"

        BannerRouter.dispatchBanner(this, banner, this)
    }
    //endregion

    override fun onStarLoaded(entity: StarListDetail.ResultEntity?) {
        entity?.let {
            NewStarDetailActivity.startDetailFromEntity(this, entity)
        }
    }

    override fun onStarFailed(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onBannerAction(banner: Banner?) {
        // Hot-activity lookup by the banner's objectId; the result opens through
        // onHotActivityLoaded.
        presenter?.loadHotActivity(banner?.objectId!!)
    }

    override fun onBannerCustom(banner: Banner?) {
        // Star lookup by objectId; onStarLoaded opens the star detail only for a non-null entity.
        presenter?.loadStarInfo(banner?.objectId!!)
    }

    override fun onHotActivityLoaded(bean: HotActivityBean?) {
        HotActivityRouter.openHotActivity(this, bean)
    }

    override fun onHotActivityFailed(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * Any CloseOtherDynamicDetailEvent delivered on the main thread finishes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOtherDynamicDetailEvent(event: CloseOtherDynamicDetailEvent) {
        // 打开新的个人主页时关闭当前页
        finish()
    }

    override fun onUserClicked(userId: Int?, userImg: String?) {
        if (userId != null) {
            // A null id is ignored; otherwise the tapped user's id is passed to
            // TopicDetailActivity.
            TopicDetailActivity.launch(this, userId)
        }
    }

    companion object {

        /**
         * The close event is posted after startActivity, so profile pages already open and
         * subscribed to it finish.
         */
        @JvmStatic
        fun start(context: Context, userId: Int?) {
            val intent = Intent(context, PersonHomeActivity::class.java)
            intent.putExtra("USER_ID", userId)

            context.startActivity(intent)

            EventBus.getDefault().post(CloseOtherDynamicDetailEvent())
        }
    }
}
