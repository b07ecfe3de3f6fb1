package com.ixtetia.oolagongyi.dynamic.detail.comment

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailContract
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.upload.EventTracker

class CommentPresenter : DynamicDetailContract.DynamicCommentBasePresenter() {
    /**
     * Every callback below re-checks this, because a response can arrive after the view has gone
     * inactive or been detached.
     */
    override val isViewAlive: Boolean
        get() = super.isViewAlive && view.isActive


    override fun deleteComment(activityId: Int) {
        SchoolActivityService()
                .queryHotActivity(activityId)
                .subscribe(object : ResultSubscriber<HotActivityBean>(view.subscriber) {
                    override fun onSuccess(hotActivityBean: HotActivityBean) {
                        if (isViewAlive)
                            view.showHotActivity(hotActivityBean)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive)
                            view.showLoadError(code, msg)
                    }
                })
    }

    /**
     * This presenter keeps no model state of its own, so the shared no-op holder has nothing to
     * release on teardown.
     */
    override fun getModel(): Destroyable {
        return NoOpLifecycleHolder
    }

    /**
     * Page 1 goes to showReplies and later pages to showComments. Errors are split the same way,
     * so the view can tell a first-load failure from a load-more failure.
     */
    override fun publishReply(id: Int?, page: Int, size: Int, serviceTime: String?, likeByUser: Boolean) {
        if (!isViewAlive) return
        CommunityRepository()
                .getCommentsByParent(id, page, size, serviceTime, likeByUser)
                .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                    override fun onSuccess(data: ResultList<DetailComment>) {
                        if (!isViewAlive) return
                        if (page == 1) {
                            view?.showReplies(data.pages, data.list, data.param)

                        } else {
                            view?.showComments(data.pages, data.list, data.param)
                        }

                    }

                    override fun onError(code: Int, msg: String?) {
                        if (page == 1) {
                            view?.showLikeError(code, msg)
                        } else {
                            view?.showFollowError(code, msg)
                        }
                    }

                })
    }

    /**
     * Same page-1 versus later-page routing as publishReply, but fetched through the flag query
     * with dynamicType and replyId.
     */
    override fun publishComment(id: Int?, page: Int, size: Int, serviceTime: String?, dynamicType: Int?, replyId: Int?) {
        if (!isViewAlive)
            return
        CommunityRepository()
                .getCommentsWithFlag(id, null, dynamicType, replyId, page, size, serviceTime)
                .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                    override fun onSuccess(data: ResultList<DetailComment>) {
                        if (!isViewAlive) return
                        if (page == 1) {
                            view?.showReplies(data.pages, data.list, data.param)
                        } else {
                            view?.showComments(data.pages, data.list, data.param)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (page == 1) {
                            view?.showLikeError(code, msg)
                        } else {
                            view?.showFollowError(code, msg)
                        }
                    }
                })
    }

    override fun voteComment(voteId: Int?, dynamicId: Int?, page: Int, size: Int) {
        if (!isViewAlive)
            return
        // A null or zero dynamicId selects the flag query. Otherwise the action query runs, and
        // its result carries no paging wrapper.
        if (dynamicId == null || dynamicId == 0) {
            CommunityRepository()
                    .getCommentsWithFlag(voteId, null, null, null, page, size, null, true)
                    .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                        override fun onSuccess(data: ResultList<DetailComment>) {
                            if (!isViewAlive) return
                            if (page == 1) {
                                // The flag branch always reports 1 page, whatever the server
                                // returned.
                                view?.showReplies(1, data.list, data.param)
                            } else {
                                view?.showComments(1, data.list, data.param)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (page == 1) {
                                view?.showLikeError(code, msg)
                            } else {
                                view?.showFollowError(code, msg)
                            }
                        }

                    })
        } else {
            CommunityRepository().getCommentsWithActions(voteId, dynamicId, page, size)
                    .subscribe(object : ResultSubscriber<List<DetailComment>>(view.subscriber) {
                        override fun onSuccess(data: List<DetailComment>?) {
                            if (!isViewAlive)
                                return
                            // Paging data comes from the first element. A null or empty list
                            // yields pages 0 and a null time, and showReplies still runs.
                            var time: String? = null
                            var pages = 0
                            if (data != null && !data.isEmpty()) {
                                val detailComment = data[0]
                                pages = detailComment.totalPages
                                time = detailComment.serviceTime
                            }
                            view?.showReplies(pages, data, time)
                        }

                        // The action branch only ever reports through showLikeError, because it
                        // always loads page-1 style results.
                        override fun onError(code: Int, msg: String?) {
                            if (isViewAlive) {
                                view?.showLikeError(code, msg)
                            }
                        }

                    })
        }
    }

    override fun submitVote(dynamicId: Int?, commentId: Int?, page: Int, size: Int, serviceTime: String?) {
        if (!isViewAlive)
            return
        // Results are ordered by top status, then by newest update.
        CommunityRepository().getCommentList(dynamicId, commentId, page, size,
                "a.top_status desc,a.update_time desc",
                serviceTime?: DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"))
                .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view?.subscriber) {
                    override fun onSuccess(data: ResultList<DetailComment>?) {
                        if (isViewAlive && data != null) {
                            view?.showComments(data.pages, data.list, data.param)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) {
                            view?.showFollowError(code, msg)
                        }
                    }
                })
    }

    override fun bindComment(context: Context, comment: DetailComment, dynamicId: Int, commentType: Int, view: TextView?) {
        if (!isViewAlive)
            return
        // A false praiseStatus calls cancelLike and a true one calls addLike. comment is not
        // changed here; the view receives the flipped status on success.
        val observable = if (!comment.praiseStatus) {
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_like_alike",
                    comment.dynamicPosition.toString(), comment.id.toString())
            CommunityRepository().cancelLike(commentType, dynamicId)
        } else {
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_unlike_alike",
                    comment.dynamicPosition.toString(), comment.id.toString())
            CommunityRepository().addLike(commentType, dynamicId)
        }
        // The parameter named view shadows the presenter's view, so the presenter's one must be
        // qualified.
        observable.subscribe(object : ResultSubscriber<Int?>(this@CommentPresenter.view.subscriber) {
            override fun onSuccess(data: Int?) {
                if (isViewAlive) this@CommentPresenter.view.showLikeState(comment, !comment.praiseStatus, view)
            }

            override fun onError(code: Int, msg: String?) {
                if (isViewAlive) this@CommentPresenter.view.showReplyResult(comment, code, msg)
            }
        })

    }

    override fun likeComment(commentId: Int?, position: Int?) {
        if (!isViewAlive) return

        CommunityRepository().deleteComment(commentId)
                .subscribe(object : ResultSubscriber<Any>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive) {
                            // position tells the view which row the action applied to.
                            view.showCommentPosted(position)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) view.showReportError(code, msg)
                    }
                })
    }

    override fun onStart() {

    }

    override fun loadComments(dynamicId: Int?) {
        if (!isViewAlive) return
        CommunityRepository().deleteDynamic(dynamicId)
                .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        // dynamicId must be non-null when this succeeds, or `!!` throws.
                        if (isViewAlive) view.showCommentCount(dynamicId!!)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) view.showPublishError(code, msg)
                    }
                })
    }

    /**
     * This call does not check isViewAlive before the request.
     */
    override fun replyComment(comment: DetailComment, itemId: Int, dynamicId: Int, commentType: Int) {
        CommunityRepository().voteOption(itemId, commentType)
                .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive)
                            // After a successful vote, the vote detail is reloaded so the view
                            // shows counts that include this vote.
                            loadVoteDetail(comment, dynamicId, commentType)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) view.showSendError(code, msg)
                    }
                })
    }

    override fun loadCommentCount(commentId: Int) {
        StarRepository().getStarResult(commentId)
                .subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view.subscriber) {
                    override fun onSuccess(data: StarListDetail.ResultEntity) {
                        if (isViewAlive) view.showStarDetail(data)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) view.showDeleteResult(code, msg)
                    }
                })
    }

    /**
     * Both results of this call report through the presenter's view. Failures reuse showSendError,
     * the same as replyComment.
     */
    private fun loadVoteDetail(comment: DetailComment, dynamicId: Int, commentType: Int) {
        CommunityRepository().getVoteDetail2(dynamicId, commentType)
                .subscribe(object : ResultSubscriber<VoteDetail>(view.subscriber) {
                    override fun onSuccess(detail: VoteDetail?) {
                        if (isViewAlive)
                            view.showVoteResult(comment, detail, commentType)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) view.showSendError(code, msg)
                    }
                })
    }

    override fun sendComment(content: String, dynamicId: Int?, commentId: Int?, type: Int?, id: Int?, followState: Boolean) {
        if (!isViewAlive)
            return

        CommunityRepository().sendComment2(content, dynamicId, commentId, type, id)
                .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive) {
                            // The view gets dynamicId, or commentId when dynamicId is null.
                            view.showFollowState(followState, dynamicId ?: commentId)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) view.showDeleteError(code, msg)
                    }
                })
    }
}
