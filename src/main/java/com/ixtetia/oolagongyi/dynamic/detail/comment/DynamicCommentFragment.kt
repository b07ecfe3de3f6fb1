/*
 * Shows and manages the comment list under a dynamic, an article or a progress entry. Arguments
 * read in initView pick one of three load modes. CommentPresenter makes the requests and answers
 * through the show* callbacks, which fill detailCommentList, the list the adapter renders.
 * onRetryClick starts again from page 1, while loadData fetches further pages with a time cursor
 * that each returned page replaces. Taps on rows pick a reply target, like, vote, report, delete,
 * share or navigate, and replyToId with commentToDynamic decides where the next sendComment posts.
 * Results reach other screens through EventBus events and through the DynamicCommentListener host.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.CommentDeletedEvent
import com.ixtetia.oolagongyi.comm.event.LikeStateEvent
import com.ixtetia.oolagongyi.comm.event.SharedValues
import com.ixtetia.oolagongyi.comm.event.ToggleState
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailContract
import com.ixtetia.oolagongyi.dynamic.detail.comment.more.CommentReplyMoreActivity
import com.ixtetia.oolagongyi.dynamic.detail.comment.more.DynamicCommentMoreActivity
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment
import com.ixtetia.oolagongyi.dynamic.detail.view.ReportDeleteLayout
import com.ixtetia.oolagongyi.dynamic.detail.view.ReportDeletePopup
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

/**
 * Acts as the presenter's view, as the adapter's action listener and as the banner router's
 * listener. refreshLayout, adapter, currentPage, pageSize and disposables are not declared in this
 * class and come from LanLoadBaseListFragment.
 */
class DynamicCommentFragment : LanLoadBaseListFragment(), DynamicDetailContract.DynamicCommentView,
    DynamicCommentAdapter.OnCommentActionListener, BannerRouter.BannerListener {

    /**
     * Callbacks to the hosting screen. onWriteComment fires on the write button.
     * onReplyTargetChanged gets "@" plus the chosen comment's userName. onReplyCompleted fires
     * after a send succeeds. onDataRefresh fires when the first page loads or fails.
     */
    interface DynamicCommentListener {
        fun onWriteComment()
        fun onReplyTargetChanged(target: String)
        fun onReplyCompleted()
        /**
         * 数据刷新
         */
        fun onDataRefresh()
    }

    /**
     * Assigned in createPresenter. Every load, send, like and delete call goes through it, so it
     * must be set before any of them runs.
     */
    private lateinit var presenter: CommentPresenter

    /**
     * These three ids are read in initView, where an argument of 0 is stored as null. The
     * presenter calls then receive null for that id.
     */
    private var dynamicId: Int? = null   //当前动态ID
    private var topicId: Int? = null    //当前话题ID
    private var newsProgressId: Int? = null    //进度动态ID
    /**
     * Nothing in this class assigns it. It is only handed to
     * DynamicCommentMoreActivity.launchFromArticle when the "more" row is tapped in article or
     * progress mode.
     */
    var articleDetail: ArticleDetail? = null
    private var isFromNewsDetail: Boolean = false //是否来自于文章详情
    private var isFromProgressDetail: Boolean = false //是否来自于活动详情
    /**
     * In this mode load more stays enabled and the base pageSize is used instead of 5. A null
     * footer entry is appended once the last page is reached.
     */
    private var isShowAllComment: Boolean = false
    /**
     * Paging cursor. loadData fills it with the current time when it is null. showFirstPage and
     * showNextPage replace it with the value the server returns. onRetryClick and showCommentSent
     * clear it in the all-comments and article modes.
     */
    private var cursor: String? = null
    /**
     * Set when a comment's content or name is tapped. It is only used by sendComment while
     * commentToDynamic is false.
     */
    private var replyToId: Int? = null
    /**
     * true makes sendComment post to the dynamic (or article or progress entry). false makes it
     * post a reply to replyToId. Tapping a comment sets it to false, and markCommentToDynamic or
     * onWriteCommentClick set it back to true.
     */
    private var commentToDynamic = true
    private lateinit var dynamicCommentAdapter: DynamicCommentAdapter
    /**
     * Read from IS_FROM_FANS_GROUP in createAdapter. It hides topic names in the adapter and is
     * forwarded to every DynamicDetailActivity launch.
     */
    private var isFromFansGroup: Boolean = false
    private var listener: DynamicCommentListener? = null
    // Pending like timers, one per comment.
    private val likeDisposables = IdentityHashMap<DetailComment?, Disposable>()
    /**
     * Holds one detach listener per like-count view, so a replaced listener can be removed. Weak
     * keys let recycled views be collected.
     */
    private val likeAttachListeners = WeakHashMap<View, View.OnAttachStateChangeListener>()

    /**
     * Backing list shared with the adapter through createAdapter, so positions from the click
     * listeners index straight into it. Entries may be null, since the all-comments mode appends a
     * null footer after the last page.
     */
    private val detailCommentList: ArrayList<DetailComment?> by lazy {
        ArrayList<DetailComment?>()
    }

    /**
     * Created once and reused for every onReplyClick. Each call replaces its listener and its
     * notOwner flag.
     */
    private val moreActionDialog: MoreActionBottomDialogFragment by lazy {
        BaseBottomSheetDialogFragment.createFragment(MoreActionBottomDialogFragment::class.java)
    }

    /**
     * In this dialog the right button ("确定") confirms and the left cancels. This is the opposite
     * of deleteConfirmDialog.
     */
    private val changeVoteDialog by lazy {
        CommonDialog(activity)
                .hideContent()
                .setTitle("是否更改投票?")
                .setLeftText("取消")
                .setRightText("确定")
    }

    /**
     * Created on the first showSharePopup call and kept for later shares.
     */
    private var sharePopupWindow: SharePopupWindow? = null


    /**
     * Passes report type 1. The report option in onReplyClick passes 0 for the same
     * FeedBackActivity entry.
     */
    private fun openReport(dynamicId: Int) {
        FeedBackActivity.startReport(activity, 1, dynamicId)
    }

    /**
     * 拉取评论列表
     *
     * @param pageSize
     */
    private fun loadCommentPage(pageSize: Int) {
        // All branches send the same dynamicId, page, size and cursor. newsProgressId goes in the
        // fifth slot for article comments, in the sixth for progress comments, and neither slot is
        // filled otherwise.
        when {
            isFromNewsDetail -> presenter.loadAllComments(dynamicId, currentPage, pageSize, cursor, newsProgressId, null)
            isFromProgressDetail -> presenter.loadAllComments(dynamicId, currentPage, pageSize, cursor, null, newsProgressId)
            else -> presenter.loadAllComments(dynamicId, currentPage, pageSize, cursor, null, null)
        }
    }

    /**
     * The all-comments mode always pages. Otherwise only the plain dynamic mode pages, and the
     * article and progress modes show a single page.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return if (isShowAllComment) {
            true
        } else {
            !isFromNewsDetail && !isFromProgressDetail
        }
    }

    /**
     * Example: with pages = 3 and currentPage = 1, load more stays on and currentPage becomes 2.
     * Once currentPage reaches 3, load more is switched off. The whole list is redrawn in both
     * cases.
     */
    override fun onPageLoaded(pages: Int) {
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled())
        if (currentPage >= pages) {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.finishLoadMore()
            currentPage++
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Next-page load. A missing cursor is first set to the current time in "yyyy-MM-dd HH:mm:ss"
     * format. In the article and progress modes without all-comments, nothing is requested.
     */
    override fun loadData() {
        if (cursor == null) {
            cursor = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")
        }
        //全部评论
        if (isShowAllComment) {
            loadCommentPage(pageSize)
        } else {
            //只看楼主、互动评论
            if (!isFromNewsDetail && !isFromProgressDetail) {
                presenter.loadMoreComments(dynamicId, topicId, currentPage, pageSize, cursor)
            }
        }
    }

    /**
     * Makes the next sendComment post to the dynamic again after a reply target had been chosen.
     */
    fun markCommentToDynamic() {
        commentToDynamic = true
    }

    /**
     * An AUTH_FAILED code always shows the fixed rest message. Other codes show the server message
     * only when isNotBlocked allows it. The loading dialog from sendComment is closed in both
     * cases.
     */
    override fun showSendCommentError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (code == ResponseError.AUTH_FAILED.code) {
            ToastUtils.showShortToast("请喝杯茶休息下~")
        } else if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * 重新加载所有评论
     *
     */
    fun reloadComments() {
        onRetryClick()
    }

    /**
     * Gives the presenter the same CompositeDisposable that also holds the like timers from
     * scheduleLikeUpdate.
     */
    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    /**
     * The presenter gets true only while the fragment is added to its activity.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * Also forces userVisibleHint to true each time the layout id is requested, then keeps the
     * base layout.
     */
    override fun getLayoutId(): Int {
        userVisibleHint = true
        return super.getLayoutId()
    }

    /**
     * The list is left as it was, not cleared, and is shown again together with the error message.
     */
    override fun showFirstPageError(code: Int, message: String?) {
        hideLoading()
        listener?.onDataRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        setListWithMessage(detailCommentList, message, true)
    }

    /**
     * Writing from the button always targets the dynamic, so any reply target picked earlier is
     * dropped.
     */
    override fun onWriteCommentClick(view: View) {
        commentToDynamic = true
        listener?.onWriteComment()
    }

    /**
     * 发表评论
     *
     * @param content
     */
    fun sendComment(content: String) {
        showLoadingDialog()
        //动态回复
        if (commentToDynamic) {
            when {
                isFromNewsDetail -> presenter.sendComment(content, dynamicId, null, newsProgressId, null, commentToDynamic)
                isFromProgressDetail -> presenter.sendComment(content, dynamicId, null, null, newsProgressId, commentToDynamic)
                else -> presenter.sendComment(content, dynamicId, null, null, null, commentToDynamic)
            }
        } else {
            //评论回复
            presenter.sendComment(content, null, replyToId, null, null, commentToDynamic)
        }
    }

    /**
     * Stops the refresh or load-more indicator. The list and currentPage are left unchanged.
     */
    override fun showNextPageError(code: Int, message: String?) {
        finishRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * The first load uses the same path as a retry.
     */
    override fun initData() {
        onRetryClick()
    }

    fun setOnDynamicCommentListener(listener: DynamicCommentListener?) {
        this.listener = listener
    }


    /**
     * All three listeners use the adapter position as an index into detailCommentList.
     */
    override fun initListener() {
        super.initListener()
        adapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                when (view?.id) {
                    // Passes null for all three views. onLikeClick therefore works from the
                    // comment model and the adapter refresh alone.
                    R.id.iv_like_reply, R.id.tv_like_reply, R.id.tv_like, R.id.iv_like -> if (detailCommentList[position] != null) {
                        onLikeClick(detailCommentList[position]!!, position, null, null, null)
                    }
                    // Makes this comment the reply target. The next sendComment goes to its id,
                    // and the host receives "@" plus its userName to display.
                    R.id.tv_content, R.id.tv_name -> {
                        replyToId = detailCommentList[position]?.id
                        commentToDynamic = false
                        listener?.onReplyTargetChanged("@" + detailCommentList[position]?.userName)
                    }
                    R.id.tv_content_reply, R.id.tv_name_reply -> {
                        replyToId = detailCommentList[position]?.id
                        commentToDynamic = false
                        listener?.onReplyTargetChanged("@" + detailCommentList[position]?.userName)
                    }
                    R.id.iv_head -> if (detailCommentList[position] != null) {
                        onCommentItemClick(detailCommentList[position]!!, position)
                    }
                    // A row of itemType 2 opens the full comment screen, built from the
                    // DYNAMIC_DETAIL argument in dynamic mode and from articleDetail otherwise.
                    // Any other row type opens the reply list of that comment.
                    R.id.tv_more -> {
                        val comment = detailCommentList[position]
                        if (comment != null) {
                            if (comment.itemType == 2) {
                                if (!isFromNewsDetail && !isFromProgressDetail) {
                                    DynamicCommentMoreActivity.launchFromDynamic(activity, arguments?.getSerializable("DYNAMIC_DETAIL") as DynamicDetail?)
                                } else {
                                    DynamicCommentMoreActivity.launchFromArticle(activity, articleDetail, isFromNewsDetail)
                                }
                            } else {
                                CommentReplyMoreActivity.start(activity, comment)
                            }
                        }
                    }
                }
            }
        })
        // A long press on comment text highlights the row through selectedPosition and opens the
        // report/delete popup. It returns true for every view id, so the long press is always
        // consumed.
        adapter.setOnItemChildLongClickListener(object : MultiItemTypeAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                when (view?.id) {
                    R.id.tv_content, R.id.tv_content_reply -> {
                        dynamicCommentAdapter.selectedPosition = position
                        adapter.notifyItemChanged(position)
                        val userInfo = UserManager.getInstance().userInfo
                        val yourPopupWindow = reportDeletePopup
                        // Another user's comment gets the medium width and the user's own comment
                        // gets the large width. Both cases pass the same report/delete listener.
                        if (userInfo?.id != detailCommentList[position]?.userId) {
                            yourPopupWindow.setMediumWidth()
                        } else {
                            yourPopupWindow.setLargeWidth()
                        }
                        yourPopupWindow.show(view!!, object : ReportDeleteLayout.ReportDeleteListener {
                            override fun onReport(view: View) {
                                if (com.ixtetia.oolagongyi.core.UserHelper.isLoggedIn()) {
                                    yourPopupWindow.dismiss()
                                    // Reports use the comment id. A logged-out user is sent to
                                    // login and the popup stays open.
                                    openReport(detailCommentList[position]?.id!!)
                                } else {
                                    LoginLauncher.startLogin(activity)
                                }
                            }

                            override fun onDelete(view: View) {
                                yourPopupWindow.dismiss()
                                // Sends the comment id and its parentId. After deletion,
                                // showCommentDeleted uses parentId to tell a top-level comment
                                // from a reply.
                                showDeleteCommentDialog(detailCommentList[position]?.id, detailCommentList[position]?.parentId)
                            }

                            // Clears the highlight set when the popup opened and redraws only that
                            // row.
                            override fun onDismiss() {
                                dynamicCommentAdapter.selectedPosition = -1
                                adapter.notifyItemChanged(position)
                            }
                        })
                    }
                }
                return true
            }
        })
        //点击跳转动态详情
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val dynamicDetail = detailCommentList[position]
                // Only rows of itemType 5 react to a plain tap, and they open the dynamic detail
                // without scrolling to a tab.
                if (dynamicDetail?.itemType == 5) {
                    DynamicDetailActivity.startDetailWithoutScrollTab(activity, dynamicDetail.id!!, isFromFansGroup)
                }
            }
        })
    }


    /**
     * Restarts from page 1. The page size is the base pageSize in all-comments mode and 5
     * otherwise. Only the all-comments branch shows the loading state. The dynamic branch sends no
     * cursor and leaves the stored one untouched.
     */
    override fun onRetryClick() {
        currentPage = 1
        val pageSize = if (isShowAllComment) pageSize else 5
        when {
            //拉取所有评论
            isShowAllComment -> {
                showLoading()
                cursor = null
                loadCommentPage(pageSize)
            }
            //拉取楼主评论 互动评论
            isFromNewsDetail || isFromProgressDetail -> {
                cursor = null
                presenter.loadArticleComments(newsProgressId, currentPage, pageSize, cursor, isFromProgressDetail)
            }
            else -> {
                presenter.loadFirstComments(dynamicId, topicId, currentPage, pageSize)
            }
        }
    }

    override fun showStarError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun createAdapter(): DynamicCommentAdapter {
        // A missing arguments bundle gives false.
        isFromFansGroup = arguments?.getBoolean("IS_FROM_FANS_GROUP", false)
                ?: false
        // The adapter receives detailCommentList itself, so later changes to the list show up
        // after a notify call.
        dynamicCommentAdapter = DynamicCommentAdapter(activity, detailCommentList, this)
        dynamicCommentAdapter.isHideTopicName = isFromFansGroup
        return dynamicCommentAdapter
    }

    override fun onCommentClick(detailComment: DetailComment, position: Int) {
        // Opens the detail with the flag true, while onTextClick and the row tap use
        // startDetailWithoutScrollTab.
        DynamicDetailActivity.startDetail(activity, detailComment.id!!, true, isFromFansGroup)
    }

    /**
     * Opens the shared more-action sheet for one item. notOwner is true when the logged-in user's
     * id differs from the item's userId, including when no user info is present.
     */
    override fun onReplyClick(detailComment: DetailComment, position: Int) {
        val userId = UserManager.getInstance().userInfo?.id
        moreActionDialog.notOwner = userId != detailComment.userId
        val dialog = moreActionDialog.setOnMoreActionListener(object : MoreActionBottomDialogFragment.OnMoreActionListener {
            override fun onReport() {
                if (UserHelper.isLoggedIn()) {
                    // Report type 0 here, where the long-press report uses 1. Without login the
                    // sheet stays open and login starts instead.
                    FeedBackActivity.startReport(activity, 0, detailComment.id!!)
                    moreActionDialog.dismiss()
                } else {
                    LoginLauncher.startLogin(activity)
                }
            }

            override fun onDelete() {
                moreActionDialog.dismiss()
                // Leads to presenter.deleteDynamic, not deleteComment. The result arrives in
                // showDynamicDeleted.
                showDeleteDialog(detailComment.id)
            }

            override fun onShare() {
                moreActionDialog.dismiss()
                val pics = detailComment.pics
                // Uses the first picture's url. An empty or missing list gives null (no image).
                val url = if (pics != null) {
                    if (pics.size > 0) pics[0].url else null
                } else {
                    null
                }
                // With a topic the shared text becomes "#topic#content". showSharePopup then cuts
                // that to at most 20 characters.
                if (!TextUtils.isEmpty(detailComment.topicName)) {
                    showSharePopup(detailComment.userName, "#" + detailComment.topicName + "#" + detailComment.content, detailComment.id, url)
                } else {
                    showSharePopup(detailComment.userName, detailComment.content, detailComment.id, url)
                }
            }
        })
        dialog.showDialog(activity as AppCompatActivity)
    }

    override fun showVoteError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * Also keeps the instance in the presenter field, which the rest of the class uses.
     */
    override fun createPresenter(): CommentPresenter {
        presenter = CommentPresenter()
        return presenter
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 is treated as "no id". The fields are filled
     * before super.initView runs.
     */
    override fun initView(view: View?) {
        val arguments = arguments
        if (arguments != null) {
            dynamicId = arguments.getInt("DYNAMIC_ID")
            if (dynamicId == 0) dynamicId = null
            topicId = arguments.getInt("TOPIC_ID")
            if (topicId == 0) topicId = null
            newsProgressId = arguments.getInt("NEWS_PROGRESS_ID")
            if (newsProgressId == 0) newsProgressId = null
            isFromNewsDetail = arguments.getBoolean("IS_FROM_NEWS_DETAIL")
            isFromProgressDetail = arguments.getBoolean("IS_FROM_PROGRESS_DETAIL")
            isShowAllComment = arguments.getBoolean("IS_SHOW_ALL_COMMENT")
        }
        super.initView(view)
    }

    /**
     * Reloads from page 1 in the current mode after any successful comment deletion.
     */
    override fun showCommentDeleted(parentId: Int?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("删除成功")
        onRetryClick()
        // A deleted top-level comment (no parentId) leads to ToggleState(false).
        if (parentId == null) {
            EventBus.getDefault().post(ToggleState(false))
        }
    }

    /**
     * The url is ignored. Nothing happens when no id is given.
     */
    override fun onTopicClick(dynamicId: Int?, url: String?) {
        dynamicId?.let {
            TopicDetailActivity.launch(activity, it)
        }
    }

    /**
     * Looks up the star by the banner's objectId. The result arrives in showStarDetail or
     * showStarError.
     */
    override fun onBannerCustom(banner: Banner?) {
        val objectId = banner?.objectId
        presenter.loadStar(objectId!!)
    }

    /**
     * 检验是否登录 显示删除
     *
     * @param dynamicId
     */
    private fun showDeleteDialog(dynamicId: Int?) {
        if (com.ixtetia.oolagongyi.core.UserHelper.isLoggedIn()) {
            deleteConfirmDialog
                    .setTitle("确定删除动态？")
                    .setClickListener(object : CommonDialog.ButtonClickListener {
                        override fun onLeftClick(view: View?) {
                            showLoadingDialog()
                            presenter.deleteDynamic(dynamicId)
                            moreActionDialog.dismiss()
                        }

                        override fun onRightClick(view: View?) {}

                    })
                    .hideContent()
                    .show()
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * Replaces the whole list with the first page. For an empty or null page, the empty list is
     * handed to setList. In all-comments mode a single-page result gets the null footer at once,
     * because currentPage (1) is already >= pages.
     */
    override fun showFirstPage(pages: Int, data: List<DetailComment>?, cursor: String?) {
        hideLoading()
        listener?.onDataRefresh()
        this.cursor = cursor
        detailCommentList.clear()
        if (!isShowAllComment) {
            loadingLayout?.showContent()
        }

        if (data.isNullOrEmpty()) {
            setList(detailCommentList)

        } else {
            detailCommentList.addAll(data)
            if (isShowAllComment && currentPage >= pages) {
                detailCommentList.add(null)
            }
            onLoadComplete(pages)
        }
    }

    override fun showCommentDeleteError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showDynamicDeleteError(code: Int, message: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onBannerAction(banner: Banner?) {
        val dynamicId = banner?.objectId
        presenter.loadHotActivity(dynamicId!!)
    }

    /**
     * Appends a later page. A null page only stops the indicator and keeps the cursor update.
     */
    override fun showNextPage(pages: Int, data: List<DetailComment>?, cursor: String?) {
        this.cursor = cursor
        if (data != null) {
            // 新加载的数据位置接在当前最后一项之后
            var dynamicPosition = detailCommentList[detailCommentList.size - 1]?.dynamicPosition
            for (detailComment in data) {
                dynamicPosition = dynamicPosition?.plus(1)
                detailComment.dynamicPosition = dynamicPosition!!
            }
            detailCommentList.addAll(data)
            if (isShowAllComment && currentPage >= pages) {
                detailCommentList.add(null)
            }
            onPageLoaded(pages)
        } else {
            finishRefresh()
        }
    }

    override fun showHotActivityError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * Text taps open the dynamic detail without scrolling to a tab.
     */
    override fun onTextClick(detailComment: DetailComment, position: Int) {
        DynamicDetailActivity.startDetailWithoutScrollTab(activity, detailComment.id!!, isFromFansGroup)
    }

    /**
     * Reloads page 1 with the same branches as onRetryClick, but without the loading view.
     * ToggleState(true) is posted only when the sent target id equals this fragment's dynamicId.
     */
    override fun showCommentSent(isToDynamic: Boolean, targetId: Int?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("回复成功")
        currentPage = 1
        val pageSize = if (isShowAllComment) pageSize else 5
        when {
            isShowAllComment -> {
                cursor = null
                loadCommentPage(pageSize)
            }
            isFromNewsDetail || isFromProgressDetail -> {
                cursor = null
                presenter.loadArticleComments(newsProgressId, currentPage, pageSize, cursor, isFromProgressDetail)
            }
            else -> {
                presenter.loadFirstComments(dynamicId, topicId, currentPage, pageSize)
            }
        }
        listener?.onReplyCompleted()
        if (targetId == dynamicId) {
            EventBus.getDefault().post(ToggleState(true))
        }
    }

    /**
     * Besides reloading, this posts CommentDeletedEvent and an IndexHolder carrying the deleted id
     * for other screens.
     */
    override fun showDynamicDeleted(commentId: Int) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("删除成功")
        onRetryClick()
        EventBus.getDefault().post(CommentDeletedEvent())
        EventBus.getDefault().post(IndexHolder(commentId))
    }

    /**
     * Stores the new vote on the comment object and redraws only its row. VoteEvent is posted only
     * when this fragment has a dynamicId.
     */
    override fun showVoteResult(detailComment: DetailComment, data: VoteDetail?, position: Int) {
        dismissLoadingDialog()
        detailComment.voteDetail = data
        adapter.notifyItemChanged(position)
        //更新投票广播
        if (dynamicId != null) {
            EventBus.getDefault().post(VoteEvent(data, dynamicId!!))
        }
    }

    /**
     * A null entity opens nothing.
     */
    override fun showStarDetail(entity: StarListDetail.ResultEntity?) {
        if (entity != null) {
            NewStarDetailActivity.startDetailFromEntity(activity, entity)
        }
    }

    override fun showHotActivity(bean: HotActivityBean?) {
        HotActivityRouter.openHotActivity(activity, bean)
    }

    /**
     * Builds a Banner from the link and hands it to BannerRouter with channel code "18_2". The
     * router may call back into onBannerCustom or onBannerAction.
     */
    override fun onLinkClick(type: Int?, url: String?, objectId: Int?) {
        val banner = Banner()
        type?.let { banner.type = it }
        banner.url = url
        objectId?.let { banner.objectId = it }
        banner.channelCode = "18_2"
        BannerRouter.dispatchBanner(activity, banner, this)
    }

    /**
     * Logged-out users are sent to login. itemType 5 goes through the animation and the 300 ms
     * debounce. Other items are updated at once and the request is sent right away.
     */
    override fun onLikeClick(detailComment: DetailComment, position: Int, likeCnt: TextView?, ivLike: ImageView?, subscriberText: TextView?) {
        if (UserHelper.isLoggedIn()) {
            when {
                detailComment.itemType == 5 -> {
                    playLikeAnimation(detailComment, likeCnt, ivLike, subscriberText)
                }
                else -> {
                    // This branch is never reached with itemType 5, so type is always 2 here.
                    val type = if (detailComment.itemType == 5) 1 else 2
                    // isCanClickLike blocks further taps until showLikeState or showLikeStateError
                    // sets it back.
                    if (detailComment.isCanClickLike) {//防抖
                        detailComment.isCanClickLike = false
                        // Updated before the server answers. Example: praiseNumber 4 with
                        // praiseStatus false becomes 5 and praiseStatus becomes true.
                        detailComment.praiseNumber = if (!detailComment.praiseStatus) detailComment.praiseNumber?.plus(1) else detailComment.praiseNumber?.minus(1)
                        presenter.toggleLike(activity, detailComment, detailComment.id!!, type, subscriberText)
                        detailComment.praiseStatus = !detailComment.praiseStatus
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * Opens the share popup for one dynamic. Example: the title is "来自" + userName + "的噢啦动态", and
     * 35-character content is cut to its first 20 characters while 12-character content is kept
     * whole.
     */
    private fun showSharePopup(userName: String?, content: String?, dynamicId: Int?, headUrl: String?) {
        // The popup is created only on the first call, and later calls reuse it. The share model
        // and SharedValues are set on every call.
        if (sharePopupWindow == null) {
            sharePopupWindow = SharePopupWindow(activity, 2)
        }
        val title = "来自" + userName + "的噢啦动态"
        val desc = content?.substring(0, if (content.length < 20) content.length else 20)
        val targetUrl = UrlBuilder.dynamicDetailUrl(dynamicId!!)
        sharePopupWindow?.setShareModel(ShareModel(title, desc, headUrl, targetUrl))
        sharePopupWindow?.shareWithLoginCheck(false)
        // Set after the share is started. They record the share kind and the id of the shared
        // dynamic.
        SharedValues.firstValue = 1
        SharedValues.secondValue = dynamicId
    }

    /**
     * Opens the profile of the comment's author.
     */
    override fun onCommentItemClick(commentData: DetailComment, position: Int) {
        PersonHomeActivity.start(activity, commentData.userId)
    }


    /**
     * A missing option list, option or vote gives -1 for that id. isReplyTopic is passed on as
     * "already voted", which decides whether a confirmation is asked.
     */
    override fun onVoteClick(detailComment: DetailComment, detailPosition: Int, data: VoteDetail, optionPosition: Int, isReplyTopic: Boolean, isHasReplyTopic: Boolean) {
        val optionId = data.voteOutputVo?.voteOptionList?.get(optionPosition)?.id ?: -1
        val voteId = data.voteOutputVo?.vote?.id ?: -1
        voteComment(detailComment, optionId, voteId, detailPosition, isReplyTopic)
    }

    /**
     * 检验是否登录 动态投票
     *
     * @param detailComment 动态详细信息
     * @param optionId      选项id
     * @param voteId        问题id
     * @param adapterPos    在列表的位置
     * @param isHasReplyed  是否已投票
     */
    private fun voteComment(detailComment: DetailComment, optionId: Int, voteId: Int, adapterPos: Int, isHasReplyed: Boolean) {
        if (UserHelper.isLoggedIn()) {
            if (isHasReplyed) {//已经投过票
                changeVoteDialog
                        .setClickListener(object : CommonDialog.ButtonClickListener {
                            override fun onRightClick(view: View) {
                                showLoadingDialog()
                                presenter.vote(detailComment, optionId, voteId, adapterPos)
                            }

                            override fun onLeftClick(view: View) {}

                        })
                        .show()
            } else {//未投票
                showLoadingDialog()
                presenter.vote(detailComment, optionId, voteId, adapterPos)
            }
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * 检验是否登录 删除评论
     *
     * @param replyId
     */
    private fun showDeleteCommentDialog(replyId: Int?, commentId: Int?) {
        if (UserHelper.isLoggedIn()) {
            deleteConfirmDialog
                    .setTitle("确定删除评论？")
                    .setClickListener(object : CommonDialog.ButtonClickListener {
                        override fun onLeftClick(view: View?) {
                            showLoadingDialog()
                            presenter.deleteComment(replyId, commentId)
                        }

                        override fun onRightClick(view: View?) {}

                    })
                    .hideContent()
                    .show()
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    /**
     * 发起点赞请求，动态类型为1，评论类型为2
     * @param detailComment
     * @param likeCnt
     */
    private fun requestLike(detailComment: DetailComment?, likeCnt: TextView?) {
        val type = if (detailComment?.itemType == 5) 1 else 2
        if (detailComment?.isCanClickLike == true) {//防抖
            presenter.toggleLike(activity, detailComment, detailComment.id!!, type, likeCnt)
            detailComment.isCanClickLike = false
        }
    }

    /**
     * Reopens the like gate for every item type. The count, the like state and the PageState
     * broadcast are updated only for itemType 5. LikeStateEvent is posted in every case.
     */
    override fun showLikeState(detailComment: DetailComment, isLike: Boolean, likeCnt: TextView?) {
        detailComment.isCanClickLike = true
        if (detailComment.itemType == 5) {
            detailComment.praiseStatus = isLike
            // 更新点赞数
            detailComment.realLikeNum = if (isLike) detailComment.realLikeNum + 1 else detailComment.realLikeNum - 1
            detailComment.setLastIsUnLike()
            likeCnt?.text = detailComment.totalLikeNum
            //更新广播
            EventBus.getDefault().post(PageState(detailComment.dynamicDetailLikeNumber, detailComment.dynamicDetailCommentNumber, detailComment.id!!, detailComment.praiseStatus, 0))
        }
        EventBus.getDefault().post(LikeStateEvent())
    }

    /**
     * Only reopens the like gate. Values changed optimistically in onLikeClick stay as they are.
     */
    override fun showLikeStateError(detailComment: DetailComment, code: Int, message: String?) {
        detailComment.isCanClickLike = true
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * 防抖更新点赞，避免频繁发送请求
     */
    private fun scheduleLikeUpdate(detailComment: DetailComment?, likeCnt: TextView?) {
        // This comment's pending timer is dropped first, so only its last tap within 300 ms leads
        // to a request.
        likeDisposables.remove(detailComment)?.let {
            it.dispose()
            disposables.delete(it)
        }
        // Observable.timer runs on RxJava's computation scheduler by default. observeOn moves
        // onNext to the main thread so the model and views can be touched there.
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        likeDisposables[detailComment] = d
                        disposables.add(d)
                    }

                    override fun onComplete() {

                    }

                    // Removes the finished timer from the map. It then flips lastIsUnLike, which
                    // playLikeAnimation reads on the next tap, and sends the request.
                    override fun onNext(t: Long) {
                        likeDisposables.remove(detailComment)
                        detailComment?.let {
                            it.lastIsUnLike = !it.lastIsUnLike
                        }
                        requestLike(detailComment, likeCnt)
                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }


    /**
     * 播放点赞动画
     * @param likeCnt 点赞数文本组件
     * @param ivLike 点赞图标组件
     * @param tvLike 点赞文本组件
     */
    private fun playLikeAnimation(detailComment: DetailComment?, likeCnt: TextView?, ivLike: ImageView?, tvLike: TextView?) {
        val hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_out_alpha_dynamic_detail_item)
        val scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.image_scale)
        detailComment?.let {
            if (it.lastIsUnLike) {
                ivLike?.setImageResource(R.mipmap.infor_heart)
                ivLike?.startAnimation(scaleAnimation)
                likeCnt?.startAnimation(hideAnimation)
                hideAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        likeCnt?.visibility = View.GONE
                        //更新点赞状态，并且将状态同步到后台
                        scheduleLikeUpdate(detailComment, tvLike)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        likeCnt?.visibility = View.VISIBLE
                    }
                })
                it.lastIsUnLike = true
            } else {
                //更新点赞状态，并且将状态同步到后台
                ivLike?.setImageResource(R.mipmap.icon_like_no)
                it.lastIsUnLike = false
                scheduleLikeUpdate(detailComment, tvLike)
            }
        }
        // Removes any detach listener left by an earlier tap, so each count view carries at most
        // one.
        likeCnt?.let { view -> likeAttachListeners.remove(view)?.let { view.removeOnAttachStateChangeListener(it) } }
        likeCnt?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {

            }

            // When the count view leaves the window, its animations are cancelled and the count is
            // hidden.
            override fun onViewDetachedFromWindow(v: View?) {
                hideAnimation.cancel()
                scaleAnimation.cancel()
                likeCnt.visibility = View.GONE
            }
        }.also { likeAttachListeners[likeCnt] = it })
    }

    /**
     * Pull-to-refresh is off. Reloading goes through onRetryClick, reloadComments or the success
     * callbacks.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * Created once and shared by every long press. Each show gets a new listener bound to that
     * row's position.
     */
    private val reportDeletePopup by lazy {
        ReportDeletePopup(activity)
    }
    
    /**
     * Here the left button confirms and the right cancels. The title and click listener are set on
     * each use.
     */
    private val deleteConfirmDialog by lazy {
        CommonDialog(activity)
                .setLeftText("确定")
                .setRightText("取消")
    }


}
