/*
 * Shows a paged list of the replies under one comment and lets the user like, reply to, report or
 * delete them. The presenter fetches pages and calls back into the show/append/failed methods,
 * which fill commentList, the list the adapter draws from. currentPage and pageToken carry paging
 * state between calls, and both are reset before every reload from the first page. Replies and
 * deletes reload the list and post a ToggleState on EventBus. Reply-target changes and finished
 * replies are reported through OnCommentReplyMoreListener.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.CommentLikeEvent
import com.ixtetia.oolagongyi.comm.event.ToggleState
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.view.ReportDeleteLayout
import com.ixtetia.oolagongyi.dynamic.detail.view.ReportDeletePopup
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

class CommentReplyMoreListFragment :
    LanLoadBaseListFragment(), DynamicCommentMoreContract.CommentView {

    /**
     * Assigned only in createPresenter, so every presenter call here relies on that having run
     * first.
     */
    private lateinit var mPresenter: CommentPresenterImpl
    private var detailComment: DetailComment? = null
    /**
     * Read only while replyingToComment is true. Otherwise a new reply goes to the parent of
     * detailComment.
     */
    private var replyCommentId: Int? = null
    private var replyingToComment: Boolean = false
    /**
     * Token returned with the last page and passed back to loadComments for the next one. It is
     * null whenever paging restarts at page 1.
     */
    private var pageToken: String? = null
    /**
     * Backing list of the adapter. A null entry is added after the last page as an end marker, so
     * readers of an item must allow null.
     */
    private val commentList:ArrayList<DetailComment?> by lazy { ArrayList<DetailComment?>() }
    /**
     * createAdapter hands out this instance, and the long-click code sets its selectedPosition to
     * highlight a row.
     */
    private val commentAdapter:CommentReplyMoreAdapter by lazy { CommentReplyMoreAdapter(activity, commentList) }
    private var replyListener: OnCommentReplyMoreListener? = null
    private val reportDeleteMenu: ReportDeletePopup by lazy { ReportDeletePopup(activity) }
    /**
     * The left button confirms a delete and the right button only closes the dialog. Title and
     * listener are set again on each use.
     */
    private val confirmDialog: CommonDialog by lazy {
        CommonDialog(activity)
            .setLeftText("确定")
            .setRightText("取消")
    }
    private fun openReportPage(reportId: Int) {
        FeedBackActivity.startReport(activity, 1, reportId)
    }
    /**
     * 回复对象变化及回复成功后的回调
     */
    interface OnCommentReplyMoreListener {

        fun onReplyTargetChanged(target: String)
        fun onReplyCompleted()
    }

    override fun getLayoutId(): Int {
        // Marks the fragment as visible to the user each time the layout id is requested.
        setUserVisibleHint(true)
        return super.getLayoutId()
    }

    /**
     * 发送评论或回复
     */
    fun sendReply(content: String) {
        // The loading dialog opened here is closed in onPostSucceeded or showPostFailed.
        showLoadingDialog()
        // The reply target stays set after a successful post until resetReplyState is called.
        if (replyingToComment) {

            mPresenter.postComment(content, replyCommentId)
        } else {
            mPresenter.postComment(content, detailComment?.parentId)
        }
    }

    fun resetReplyState() {
        replyingToComment = false
    }

    override fun initData() {
        // The arguments must hold a DetailComment under "DYNAMIC_DETAIL". The non-null cast throws
        // if it is missing.
        detailComment = arguments?.getSerializable("DYNAMIC_DETAIL") as DetailComment
        onRetryClick()
    }

    fun setOnCommentReplyMoreListener(listener: OnCommentReplyMoreListener?) {
        replyListener = listener
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {

            override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                when (view?.id) {
                    // The like is applied optimistically before the server answers. For example,
                    // praiseNumber 5 with praiseStatus false becomes 6 and true. isCanClickLike
                    // blocks further taps until updateLikeState turns it back on. The count is
                    // adjusted before the status flips, so it uses the old status.
                    R.id.tv_like,R.id.iv_like -> if (UserHelper.isLoggedIn()) {
                        val comment = commentList[position]
                        if (comment != null && comment.isCanClickLike) {
                            comment.isCanClickLike = false
                            comment.praiseNumber = if (!comment.praiseStatus) comment.praiseNumber?.plus(1) else comment.praiseNumber?.minus(1)
                            mPresenter.toggleCommentLike(comment, comment.id!!, position, 2)
                            comment.praiseStatus = !comment.praiseStatus
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        LoginLauncher.startLogin(activity)
                    }
                    // Tapping a reply's text or name makes that reply the target of the next
                    // sendReply and sends "@" plus its user name to the listener.
                    R.id.tv_content,R.id.tv_name -> {
                        val comment = commentList[position]
                        replyCommentId = comment?.id
                        replyingToComment = true
                        if (replyListener != null) {
                            replyListener!!.onReplyTargetChanged("@" + comment?.userName)
                        }
                    }
                    R.id.iv_head ->
                        PersonHomeActivity.start(activity, commentList[position]?.userId)
                    else -> {
                    }
                }
            }
        })
        adapter.setOnItemChildLongClickListener(ItemLongClickListener())

    }

    /**
     * Restarts paging from page 1 with no token and shows the loading state before fetching.
     */
    override fun onRetryClick() {
        currentPage = 1
        pageToken = null
        showLoading()
        loadData()
    }

    override fun showDeleteFailed(code: Int, message: String?) {
        dismissLoadingDialog()
        // A toast appears only for codes that isNotBlocked lets through. The same check guards
        // every failure toast here.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * Reloads from page 1 so the deleted reply disappears. Unlike a successful post, it posts
     * ToggleState with no argument.
     */
    override fun onDeleteSucceeded() {
        dismissLoadingDialog()
        ToastUtils.showShortToast("删除成功")
        currentPage = 1
        pageToken = null
        loadData()
        EventBus.getDefault().post(ToggleState())
    }

    private inner class ItemLongClickListener : MultiItemTypeAdapter.OnItemChildLongClickListener {

        override fun onItemChildLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
            when (view?.id) {
                R.id.tv_content -> {
                    // Highlights the pressed row while the menu is open. onDismiss clears the
                    // highlight with -1.
                    commentAdapter.selectedPosition = position
                    adapter.notifyItemChanged(position)
                    val userManager = UserManager.getInstance()
                    val userInfo = userManager.userInfo
                    val userId = userInfo?.id
                    val menu = reportDeleteMenu
                    // 非本人的回复与本人的回复显示不同的菜单
                    if (userId != commentList[position]?.userId) {
                        menu.setMediumWidth()
                    } else {
                        menu.setLargeWidth()
                    }
                    menu.show(view, object : ReportDeleteLayout.ReportDeleteListener{
                        override fun onReport(view: View) {
                            menu.dismiss()
                            openReportPage(commentList[position]?.id!!)
                        }

                        override fun onDelete(view: View) {
                            menu.dismiss()
                            val comment = commentList[position]
                            showDeleteDialog(comment?.id)
                        }

                        override fun onDismiss() {
                            commentAdapter.selectedPosition = -1
                            adapter.notifyItemChanged(position)
                        }
                    })
                }
                else -> {
                }
            }
            // Returns true for every view id, so the long click is always consumed.
            return true
        }
    }

    private fun showDeleteDialog(commentId: Int?) {
        // Deleting requires login. Otherwise the login screen opens and no dialog is shown.
        if (UserHelper.isLoggedIn()) {
            confirmDialog
                .setTitle("确定删除回复？")
                .setClickListener(object : CommonDialog.ButtonClickListener {

                    override fun onLeftClick(view: View?) {
                        showLoadingDialog()
                        mPresenter.deleteComment(commentId)
                    }

                    override fun onRightClick(view: View?) {
                    }
                })
                .hideContent()
                .show()
        } else {
            LoginLauncher.startLogin(activity)
        }
    }

    override fun createAdapter(): CommentReplyMoreAdapter {
        return commentAdapter
    }

    override fun onPostSucceeded() {
        dismissLoadingDialog()
        ToastUtils.showShortToast("回复成功")
        // Resets paging so the new reply appears in a fresh first page before the listener is told
        // the reply is done.
        currentPage = 1
        pageToken = null
        loadData()
        if (replyListener != null) {
            replyListener!!.onReplyCompleted()
        }
        EventBus.getDefault().post(ToggleState(true))
    }

    override fun showPostFailed(code: Int, message: String?) {
        dismissLoadingDialog()
        // An auth failure gets its own fixed toast and skips the isNotBlocked check.
        if (code == ResponseError.AUTH_FAILED.code) {
            ToastUtils.showShortToast("请喝杯茶休息下~")
        } else if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun showError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    /**
     * The list is rebuilt from scratch. An empty or null result returns before onLoadComplete. A
     * single item whose itemType is 6 also yields an empty list, but it still reaches
     * onLoadComplete. Otherwise a null marker is added when currentPage is already at or past
     * totalPagesNum, for example 1 of 1.
     */
    override fun showFirstPage(totalPagesNum: Int, comments: List<DetailComment>?, pageToken: String?) {
        hideLoading()
        this.pageToken = pageToken
        commentList.clear()
        if (comments == null || comments.isEmpty()) {
            setList(commentList)
            return
        }
        if (comments.size == 1 && comments[0].itemType == 6) {
            setList(commentList)
        } else {
            commentList.addAll(comments)
            if (currentPage >= totalPagesNum) {
                commentList.add(null)
            }
        }
        onLoadComplete(totalPagesNum)
    }

    override fun appendPage(totalPagesNum: Int, comments: List<DetailComment>?, pageToken: String?) {
        hideLoading()
        this.pageToken = pageToken
        // A null page only ends the loading indicator. The list and currentPage stay unchanged,
        // but pageToken is still replaced.
        if (comments == null) {
            finishRefresh()
            return
        }
        commentList.addAll(comments)
        if (currentPage >= totalPagesNum) {
            commentList.add(null)
        }
        onPageLoaded(totalPagesNum)
    }

    /**
     * Only re-enables tapping, because the count and status were already changed when the like was
     * tapped.
     */
    override fun updateLikeState(detailComment: DetailComment, like: Boolean, position: Int) {
        detailComment.isCanClickLike = true
        EventBus.getDefault().post(CommentLikeEvent())
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun createPresenter(): CommentPresenterImpl {
        mPresenter = CommentPresenterImpl()
        return mPresenter
    }

    /**
     * Replies are loaded by the parent id of the passed comment, the same id a non-targeted reply
     * posts to.
     */
    override fun loadData() {
        mPresenter.loadComments(detailComment?.parentId, currentPage, pageSize, pageToken)
    }
    override fun showLoadFirstFailed(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        hideLoading()
        // Shows the failure message in the list area, based on the current (possibly empty)
        // commentList.
        setListWithMessage(commentList, message, true)
    }

    override fun showLoadMoreFailed(code: Int, message: String?) {
        hideLoading()
        finishRefresh()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * currentPage advances only after a page arrives, so the next loadData asks for the following
     * page. For example, page 1 of 3 becomes 2. Page 2 of 2 stays at 2 and turns load-more off.
     */
    override fun onPageLoaded(totalPages: Int) {
        refreshLayout.setEnableLoadMore(true)
        if (currentPage >= totalPages) {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.finishLoadMore()
            currentPage++
        }
        adapter.notifyDataSetChanged()
    }

}
