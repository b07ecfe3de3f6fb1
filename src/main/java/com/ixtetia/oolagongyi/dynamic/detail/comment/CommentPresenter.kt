/*
 * Presenter for a detail page's comment area: it turns each user action into a repository request
 * and routes the result back to the view. Every request subscribes through a ResultSubscriber
 * built from view.subscriber. The success and error callbacks check isViewAlive before touching
 * the view, so a response that arrives after the view is gone is dropped silently. Comment loaders
 * choose first-page or next-page view callbacks from the page number. A successful vote triggers a
 * second request that reloads the vote detail. No model state is kept, because getModel returns a
 * shared empty holder.
 */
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
     * Both the base check and the view's own isActive must be true; when either is false, every
     * callback in this class returns without reporting anything.
     */
    override fun isViewAlive(): Boolean = super.isViewAlive() && view.isActive()


    /**
     * The request starts without checking isViewAlive first. Only the delivery of the result is
     * guarded.
     */
    override fun loadHotActivity(activityId: Int) {
        SchoolActivityService()
                .queryHotActivity(activityId)
                .subscribe(object : ResultSubscriber<HotActivityBean>(view.subscriber) {
                    override fun onSuccess(hotActivityBean: HotActivityBean) {
                        if (isViewAlive)
                            view.showHotActivity(hotActivityBean)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive)
                            view.showHotActivityError(code, msg)
                    }
                })
    }

    /**
     * Returns the shared singleton, so destroying this presenter's model has no effect and creates
     * nothing per instance.
     */
    override fun getModel(): Destroyable {
        return NoOpLifecycleHolder
    }

    /**
     * Page 1 goes to showFirstPage and later pages to showNextPage. Errors are split the same way,
     * so the view can tell a first-load failure from a load-more failure.
     */
    override fun loadArticleComments(articleId: Int?, page: Int, size: Int, cursor: String?, isProgress: Boolean) {
        if (!isViewAlive) return
        CommunityRepository()
                .getCommentsByParent(articleId, page, size, cursor, isProgress)
                .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                    override fun onSuccess(data: ResultList<DetailComment>) {
                        if (!isViewAlive) return
                        // Only exactly 1 counts as the first page. For example, page 2 sends
                        // data.pages and data.list to showNextPage, and page 0 would also go
                        // there.
                        if (page == 1) {
                            view?.showFirstPage(data.pages, data.list, data.param)

                        } else {
                            view?.showNextPage(data.pages, data.list, data.param)
                        }

                    }

                    override fun onError(code: Int, msg: String?) {
                        if (!isViewAlive) return
                        if (page == 1) {
                            view?.showFirstPageError(code, msg)
                        } else {
                            view?.showNextPageError(code, msg)
                        }
                    }

                })
    }

    /**
     * Same page-1 versus later-page routing as loadArticleComments, but fetched through the flag query
     * with dynamicType and replyId.
     */
    override fun loadAllComments(dynamicId: Int?, page: Int, size: Int, cursor: String?, newsId: Int?, progressId: Int?) {
        if (!isViewAlive)
            return
        // The second argument is fixed to null here. The cursor is forwarded unchanged, so a null
        // cursor reaches the repository as null.
        CommunityRepository()
                .getCommentsWithFlag(dynamicId, null, newsId, progressId, page, size, cursor)
                .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                    override fun onSuccess(data: ResultList<DetailComment>) {
                        if (!isViewAlive) return
                        if (page == 1) {
                            view?.showFirstPage(data.pages, data.list, data.param)
                        } else {
                            view?.showNextPage(data.pages, data.list, data.param)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (!isViewAlive) return
                        if (page == 1) {
                            view?.showFirstPageError(code, msg)
                        } else {
                            view?.showNextPageError(code, msg)
                        }
                    }
                })
    }

    override fun loadFirstComments(dynamicId: Int?, topicId: Int?, page: Int, size: Int) {
        if (!isViewAlive)
            return
        // A null or zero topicId selects the flag query. Otherwise the action query runs, and
        // its result carries no paging wrapper.
        if (topicId == null || topicId == 0) {
            // Unlike loadAllComments, this passes null for the news, progress and cursor arguments
            // and adds a trailing true.
            CommunityRepository()
                    .getCommentsWithFlag(dynamicId, null, null, null, page, size, null, true)
                    .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                        override fun onSuccess(data: ResultList<DetailComment>) {
                            if (!isViewAlive) return
                            if (page == 1) {
                                // The page count sent to the view is fixed at 1 here, whatever
                                // data.pages holds, so the view treats the flag result as a single
                                // page.
                                view?.showFirstPage(1, data.list, data.param)
                            } else {
                                view?.showNextPage(1, data.list, data.param)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (!isViewAlive) return
                            if (page == 1) {
                                view?.showFirstPageError(code, msg)
                            } else {
                                view?.showNextPageError(code, msg)
                            }
                        }

                    })
        } else {
            CommunityRepository().getCommentsWithActions(dynamicId, topicId, page, size)
                    .subscribe(object : ResultSubscriber<List<DetailComment>>(view.subscriber) {
                        override fun onSuccess(data: List<DetailComment>?) {
                            if (!isViewAlive)
                                return
                            // Paging data for this branch comes from the first comment in the
                            // list. For example, if data[0].totalPages is 3, showFirstPage
                            // receives 3 together with data[0].serviceTime. A null or empty list
                            // leaves pages at 0 and time at null.
                            var time: String? = null
                            var pages = 0
                            if (data != null && !data.isEmpty()) {
                                val detailComment = data[0]
                                pages = detailComment.totalPages
                                time = detailComment.serviceTime
                            }
                            // This always reports through showFirstPage, even when page is above
                            // 1. The list is passed through as received, so it may be null.
                            view?.showFirstPage(pages, data, time)
                        }

                        // The action branch only ever reports through showFirstPageError, because it
                        // always loads page-1 style results.
                        override fun onError(code: Int, msg: String?) {
                            if (isViewAlive) {
                                view?.showFirstPageError(code, msg)
                            }
                        }

                    })
        }
    }

    override fun loadMoreComments(dynamicId: Int?, topicId: Int?, page: Int, size: Int, cursor: String?) {
        if (!isViewAlive)
            return
        // Results are sorted with top-status comments first, then by update time, newest first. A
        // null cursor is replaced with the current time in yyyy-MM-dd HH:mm:ss form, so the list
        // starts from now.
        CommunityRepository().getCommentList(dynamicId, topicId, page, size,
                "a.top_status desc,a.update_time desc",
                cursor?: DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"))
                .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view?.subscriber) {
                    override fun onSuccess(data: ResultList<DetailComment>?) {
                        // A null payload is dropped without any callback, so the view gets neither
                        // a page nor an error.
                        if (isViewAlive && data != null) {
                            view?.showNextPage(data.pages, data.list, data.param)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) {
                            view?.showNextPageError(code, msg)
                        }
                    }
                })
    }

    /**
     * The TextView parameter shadows the presenter's view property. That is why the presenter's
     * own view is reached through this@CommentPresenter below.
     */
    override fun toggleLike(context: Context, comment: DetailComment, targetId: Int, likeType: Int, view: TextView?) {
        if (!isViewAlive)
            return
        // A false praiseStatus calls addLike and a true one calls cancelLike. comment is not
        // changed here; the view receives the flipped status on success.
        val observable = if (!comment.praiseStatus) {
            // The tracking event is recorded before the request is sent, so it is logged even when
            // the like request later fails.
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_like_alike",
                    comment.dynamicPosition.toString(), comment.id.toString())
            CommunityRepository().addLike(likeType, targetId)
        } else {
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_unlike_alike",
                    comment.dynamicPosition.toString(), comment.id.toString())
            CommunityRepository().cancelLike(likeType, targetId)
        }
        observable.subscribe(object : ResultSubscriber<Int?>(this@CommentPresenter.view.subscriber) {
            override fun onSuccess(data: Int?) {
                // The flipped status is read from comment when the response arrives. The TextView
                // that was passed in is handed back so the view can update that exact widget.
                if (isViewAlive) this@CommentPresenter.view.showLikeState(comment, !comment.praiseStatus, view)
            }

            override fun onError(code: Int, msg: String?) {
                if (isViewAlive) this@CommentPresenter.view.showLikeStateError(comment, code, msg)
            }
        })

    }

    /**
     * Only commentId goes to the server; parentId is kept solely for the success callback.
     */
    override fun deleteComment(commentId: Int?, parentId: Int?) {
        if (!isViewAlive) return

        CommunityRepository().deleteComment(commentId)
                .subscribe(object : ResultSubscriber<Any>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive) {
                            // parentId tells the view whether a reply or a top-level comment went.
                            view.showCommentDeleted(parentId)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) view.showCommentDeleteError(code, msg)
                    }
                })
    }

    override fun onStart() {

    }

    override fun deleteDynamic(dynamicId: Int?) {
        if (!isViewAlive) return
        // The id is sent as given. On success the same id is returned to the view so it can react
        // to the deletion.
        CommunityRepository().deleteDynamic(dynamicId)
                .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive) view.showDynamicDeleted(dynamicId!!)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) view.showDynamicDeleteError(code, msg)
                    }
                })
    }

    /**
     * There is no isViewAlive check before sending. After a successful vote, the view is not told
     * directly; it waits for the follow-up vote-detail request.
     */
    override fun vote(comment: DetailComment, optionId: Int, voteId: Int, position: Int) {
        CommunityRepository().voteOption(optionId, voteId)
                .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive)
                            // comment and position are passed through so that the vote result can
                            // be matched to the right item in the list.
                            loadVoteDetail(comment, voteId, position)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) view.showVoteError(code, msg)
                    }
                })
    }

    override fun loadStar(starId: Int) {
        // Fetches one star record by id; the view receives it or the error code and message.
        StarRepository().getStarResult(starId)
                .subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view.subscriber) {
                    override fun onSuccess(data: StarListDetail.ResultEntity) {
                        if (isViewAlive) view.showStarDetail(data)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) view.showStarError(code, msg)
                    }
                })
    }

    /**
     * Both results of this call report through the presenter's view. Failures go to showVoteError,
     * the same as vote.
     */
    private fun loadVoteDetail(comment: DetailComment, voteId: Int, position: Int) {
        // voteId and position are both sent to the repository, and position is returned to the
        // view with the result.
        CommunityRepository().getVoteDetail2(voteId, position)
                .subscribe(object : ResultSubscriber<VoteDetail>(view.subscriber) {
                    override fun onSuccess(detail: VoteDetail?) {
                        if (isViewAlive)
                            // detail can be null and is passed to the view as is.
                            view.showVoteResult(comment, detail, position)
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) view.showVoteError(code, msg)
                    }
                })
    }

    override fun sendComment(content: String, dynamicId: Int?, targetCommentId: Int?, newsId: Int?, progressId: Int?, toDynamic: Boolean) {
        if (!isViewAlive)
            return

        // toDynamic is not part of the request; it only reaches the view in the success callback.
        CommunityRepository().sendComment2(content, dynamicId, targetCommentId, newsId, progressId)
                .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                    override fun onSuccess(ignore: Any?) {
                        if (isViewAlive) {
                            // The view gets dynamicId, or targetCommentId when dynamicId is null.
                            view.showCommentSent(toDynamic, dynamicId ?: targetCommentId)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (isViewAlive) view.showSendCommentError(code, msg)
                    }
                })
    }
}
