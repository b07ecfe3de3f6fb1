/*
 * Declares the view and presenter pairs for the comments screen: one for the activity and one for
 * the comment list. CommentPresenterImpl implements CommentPresenter and calls back into
 * CommentView.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment

interface DynamicCommentMoreContract {
    interface ActivityView : SubscriberHolder {
        fun setLoadingState(isLoading: Boolean, type: Int)
        fun showError(code: Int, message: String?)
    }

    abstract class ActivityPresenter : WeakReferenceHolder<ActivityView>(){
        abstract fun setLoadingState(isLoading: Boolean, type: Int)
    }

    /**
     * Success callbacks are listed first and failures after. Load failures are split by page, so a
     * failed first page and a failed later page can be shown differently.
     */
    interface CommentView : HasSubscriber {
        fun updateLikeState(comment: DetailComment, liked: Boolean, position: Int)
        fun showFirstPage(pageCount: Int, list: List<DetailComment>?, cursor: String?)
        fun appendPage(pageCount: Int, list: List<DetailComment>?, cursor: String?)
        fun onPostSucceeded()
        fun onDeleteSucceeded()

        fun showError(code: Int, message: String?)
        fun showDeleteFailed(code: Int, msg: String?)
        fun showPostFailed(code: Int, msg: String?)
        fun showLoadFirstFailed(code: Int, msg: String?)
        fun showLoadMoreFailed(code: Int, message: String?)
    }

    /**
     * Each action returns nothing; its result arrives later through a CommentView callback.
     */
    abstract class CommentPresenter : BasePresenter<CommentView, Destroyable>(){
        abstract fun loadComments(parentId: Int?, pageNum: Int, pageSize: Int, cursor: String?)
        abstract fun toggleCommentLike(detailComment: DetailComment, commentId: Int, position: Int, likeType: Int)
        abstract fun deleteComment(commentId: Int?)
        abstract fun postComment(content: String, commentId: Int?)
    }
}
