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

/**
 * Contract between the dynamic detail screens and their presenters. Every network result reaches
 * the UI only through the view methods declared here.
 */
interface DynamicDetailContract {

    /**
     * The view is reached through a reference that may be cleared, so implementations check
     * hasReference() before each use, including inside async callbacks.
     */
    abstract class DynamicDetailBasePresenter : WeakReferenceHolder<DynamicDetailView>() {
        abstract fun loadDetail(dynamicId: Int)
        abstract fun sendLike(dynamicId: Int)
    }

    /**
     * The SubscriberHolder subscriber is handed to each request, so requests are tied to this
     * view.
     */
    interface DynamicDetailView : SubscriberHolder {
        fun showDetail(detail: DynamicDetail?)
        fun showDetailError(code: Int, message: String?)
    }

    abstract class DynamicCommentBasePresenter : BasePresenter<DynamicCommentView, Destroyable>() {
        abstract fun loadComments(dynamicId: Int?)
        abstract fun loadCommentCount(dynamicId: Int)
        abstract fun bindComment(context: Context, comment: DetailComment, position: Int, type: Int, tvZan: TextView?)

        abstract fun voteComment(commentId: Int?, optionId: Int?, votePosition: Int, position: Int)
        abstract fun submitVote(commentId: Int?, optionId: Int?, votePosition: Int, position: Int, content: String?)

        /**
         * anonymous is an Int? here, but a Boolean in publishReply and a plain Int in
         * replyComment. Callers must convert it to match each signature.
         */
        abstract fun publishComment(commentId: Int?, commentType: Int, position: Int, content: String?, picId: Int?, anonymous: Int?)
        abstract fun publishReply(commentId: Int?, commentType: Int, position: Int, content: String?, anonymous: Boolean)

        abstract fun likeComment(commentId: Int?, isLike: Int?)
        /**
         * Only dynamicId, topicId and activityId have defaults, and they come before parentId and
         * anonymous. A caller that skips them must pass parentId and anonymous by name. Overrides
         * inherit these defaults and cannot declare their own.
         */
        abstract fun sendComment(content: String, dynamicId: Int? = null, topicId: Int? = null, activityId: Int? = null, parentId: Int?, anonymous: Boolean)

        abstract fun replyComment(comment: DetailComment, type: Int, anonymous: Int, topicId: Int)
        abstract fun deleteComment(commentId: Int)
    }

    interface DynamicCommentView : HasSubscriber {

        fun showStarDetail(detail: StarListDetail.ResultEntity?)
        fun showHotActivity(hotActivity: HotActivityBean?)
        fun showFollowState(follow: Boolean, topicId: Int?)
        fun showFollowError(code: Int, message: String?)

        fun showCommentCount(count: Int)
        fun showComments(topicId: Int, comments: List<DetailComment>?, tips: String?)
        fun showReplies(commentId: Int, replies: List<DetailComment>?, tips: String?)
        fun showLoadError(code: Int, message: String?)

        fun showVoteResult(comment: DetailComment, data: VoteDetail?, position: Int)
        fun showReplyResult(comment: DetailComment, position: Int, content: String?)

        fun showCommentPosted(commentId: Int?)
        fun showDeleteResult(commentId: Int, message: String?)
        fun showLikeState(comment: DetailComment, isLike: Boolean, tvZan: TextView?)

        fun showSendError(code: Int, message: String?)
        fun showDeleteError(code: Int, message: String?)
        fun showPublishError(code: Int, message: String?)
        fun showLikeError(code: Int, message: String?)
        fun showReportError(code: Int, message: String?)

        /**
         * Lets a presenter skip UI updates after the screen has gone, since a response can arrive
         * late.
         */
        fun isActive(): Boolean
    }

    abstract class LikePresenter : BasePresenter<LikeView, Destroyable>() {
        abstract fun sendLikeCount(id: Int, likeType: Int, page: Int, pageSize: Int)
    }

    interface LikeView : HasSubscriber {
        /**
         * page is echoed back, so the view can tell a first page from a later one. showMoreLikers
         * is the call for appended pages.
         */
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

    abstract class ActivityPresenter : BasePresenter<ActivityView, Destroyable>() {
        abstract fun loadActivityDetail(activityId: Int)
        abstract fun loadActivityStatus(activityId: Int)
        abstract fun voteActivity(voteId: Int, activityId: Int, optionId: Int)
        abstract fun followActivity(hasLike: Boolean, activityId: Int)
        abstract fun likeActivity(activityId: Int?)
    }

    interface ActivityView : HasSubscriber {
        fun showActivityDetail(data: HotActivityBean?)
        fun showActivityStatus(activityId: Int)
        fun showActivityStar(data: StarListDetail.ResultEntity?)
        fun showActivityVote(data: VoteDetail?, optionId: Int)
        fun showActivityFollow(hasLike: Boolean, activityId: Int)
        fun showActivityError(code: Int, message: String?)
        fun showActivityDeleteError(code: Int, message: String?)
        fun showActivityLikeError(code: Int, message: String?)
        fun showActivitySendError(code: Int, message: String?)
        fun showActivityReportError(code: Int, message: String?)
    }

}
