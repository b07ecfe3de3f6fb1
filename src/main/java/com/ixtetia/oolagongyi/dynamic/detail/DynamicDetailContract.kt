/*
 * Declares presenter and view pairs for the dynamic detail, comment, liker, topic list and
 * activity screens. Each abstract presenter names the requests it can start, and its view names
 * one show method per result plus one per error, the error ones taking a code and a message. Most
 * presenters extend BasePresenter with Destroyable as model type, while DynamicDetailBasePresenter
 * reaches its view through WeakReferenceHolder. The views extend HasSubscriber or
 * SubscriberHolder, and the implementations here pass that subscriber to each ResultSubscriber
 * they create. ActivityPresenterImpl, DynamicDetailPresenterImpl and TopicListPresenterImpl
 * implement the activity, dynamic detail and topic list contracts.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

interface DynamicDetailContract {

    /**
     * Implementations check hasReference() and read reference, which can be null, rather than
     * using BasePresenter's view and isViewAlive.
     */
    abstract class DynamicDetailBasePresenter : WeakReferenceHolder<DynamicDetailView>() {
        abstract fun loadDetail(dynamicId: Int)
        abstract fun sendLike(dynamicId: Int)
    }

    /**
     * DynamicDetailPresenterImpl reads subscriber from this view to build its ResultSubscriber.
     */
    interface DynamicDetailView : SubscriberHolder {
        fun showDetail(detail: DynamicDetail?)
        fun showDetailError(code: Int, message: String?)
    }

    abstract class DynamicCommentBasePresenter : BasePresenter<DynamicCommentView, Destroyable>() {
        /** First page: the flag query when topicId is null or 0, otherwise the action query. */
        abstract fun loadFirstComments(dynamicId: Int?, topicId: Int?, page: Int, size: Int)
        /**
         * The cursor has the same type as the one given to showFirstPage and showNextPage, so a
         * view can pass back the last one it got to ask for the following page.
         */
        abstract fun loadMoreComments(dynamicId: Int?, topicId: Int?, page: Int, size: Int, cursor: String?)
        abstract fun loadAllComments(dynamicId: Int?, page: Int, size: Int, cursor: String?, newsId: Int?, progressId: Int?)
        abstract fun loadArticleComments(articleId: Int?, page: Int, size: Int, cursor: String?, isProgress: Boolean)

        /**
         * tvLike is nullable and has the same type as the tvLike of showLikeState, so the widget
         * that started a like can be carried through to the result.
         */
        abstract fun toggleLike(context: Context, comment: DetailComment, targetId: Int, likeType: Int, tvLike: TextView?)
        /**
         * comment and position here match the arguments of showVoteResult, so the result can be
         * tied to the comment that was voted on.
         */
        abstract fun vote(comment: DetailComment, optionId: Int, voteId: Int, position: Int)

        /**
         * Comments the dynamic (dynamicId plus newsId or progressId for its source) or replies to
         * targetCommentId. toDynamic is echoed back to showCommentSent.
         */
        abstract fun sendComment(content: String, dynamicId: Int?, targetCommentId: Int?, newsId: Int?, progressId: Int?, toDynamic: Boolean)
        abstract fun deleteComment(commentId: Int?, parentId: Int?)
        /**
         * The id may be null here, but showDynamicDeleted takes a non-null Int.
         */
        abstract fun deleteDynamic(dynamicId: Int?)

        abstract fun loadHotActivity(activityId: Int)
        abstract fun loadStar(starId: Int)
    }

    interface DynamicCommentView : HasSubscriber {

        /**
         * First and next pages have the same shape; only the method differs, so a view can replace
         * its list for the first page and append for later ones.
         */
        fun showFirstPage(pages: Int, comments: List<DetailComment>?, cursor: String?)
        fun showNextPage(pages: Int, comments: List<DetailComment>?, cursor: String?)
        /**
         * Separate error methods let a view tell a failed initial load from a failed load of a
         * later page.
         */
        fun showFirstPageError(code: Int, message: String?)
        fun showNextPageError(code: Int, message: String?)

        fun showLikeState(comment: DetailComment, isLike: Boolean, tvLike: TextView?)
        fun showLikeStateError(comment: DetailComment, code: Int, message: String?)
        fun showVoteResult(comment: DetailComment, data: VoteDetail?, position: Int)
        fun showVoteError(code: Int, message: String?)

        /**
         * toDynamic comes from sendComment, and targetId may be null.
         */
        fun showCommentSent(toDynamic: Boolean, targetId: Int?)
        fun showSendCommentError(code: Int, message: String?)
        /** parentId is null when a top-level comment was deleted. */
        fun showCommentDeleted(parentId: Int?)
        fun showCommentDeleteError(code: Int, message: String?)
        fun showDynamicDeleted(dynamicId: Int)
        fun showDynamicDeleteError(code: Int, message: String?)

        fun showHotActivity(hotActivity: HotActivityBean?)
        fun showHotActivityError(code: Int, message: String?)
        fun showStarDetail(detail: StarListDetail.ResultEntity?)
        fun showStarError(code: Int, message: String?)

        fun isActive(): Boolean
    }

    /**
     * Likers are asked for by target id, like type and page; results go to showLikers or
     * showMoreLikers.
     */
    abstract class LikePresenter : BasePresenter<LikeView, Destroyable>() {
        abstract fun loadLikers(targetId: Int, likeType: Int, page: Int, pageSize: Int)
    }

    interface LikeView : HasSubscriber {
        fun showLikers(page: Int, likers: ArrayList<LikeBean>?)
        fun showMoreLikers(page: Int, likers: ArrayList<LikeBean>?)
        fun showLikeFailure(code: Int, message: String?)
        fun isActive(): Boolean
        fun showLikeStatusError(code: Int, message: String?)
    }

    abstract class TopicListPresenter : BasePresenter<TopicListView, Destroyable>() {
        abstract fun loadTopics(page: Int, size:Int)
    }

    interface TopicListView : HasSubscriber {
        fun showTopics(topics: List<Topic>?)
        fun showTopicsError(code: Int, message: String?)
    }

    /**
     * Its implementation treats the liked argument of toggleLike as the current state: false sends
     * a like, true cancels it.
     */
    abstract class ActivityPresenter : BasePresenter<ActivityView, Destroyable>() {
        abstract fun loadActivityDetail(activityId: Int)
        abstract fun loadStar(starId: Int)
        abstract fun vote(optionId: Int, voteId: Int, position: Int)
        abstract fun toggleLike(liked: Boolean, dynamicId: Int)
        abstract fun deleteDynamic(dynamicId: Int?)
    }

    interface ActivityView : HasSubscriber {
        fun showActivityDetail(data: HotActivityBean?)
        fun showActivityError(code: Int, message: String?)
        fun showDynamicDeleted(dynamicId: Int)
        fun showDeleteError(code: Int, message: String?)
        /**
         * liked is the new state after the toggle; count is the Int the server returned for the
         * request.
         */
        fun showLikeToggled(liked: Boolean, count: Int)
        fun showLikeError(code: Int, message: String?)
        fun showActivityStar(data: StarListDetail.ResultEntity?)
        fun showStarError(code: Int, message: String?)
        /**
         * position is the value that was passed to vote.
         */
        fun showVoteResult(data: VoteDetail?, position: Int)
        fun showVoteError(code: Int, message: String?)
    }

}
