/*
 * Runs the network calls for the comment list. Each method builds a new CommunityRepository
 * request and subscribes with a ResultSubscriber that is given the view's subscriber. It then
 * reports the outcome through the matching CommentView callback. isViewAlive is checked before a
 * request is sent and again inside most callbacks, because a response can arrive after the view
 * has gone. No model is kept, and getModel returns a shared Destroyable that does nothing.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CommentPresenterImpl : DynamicCommentMoreContract.CommentPresenter() {
    /**
     * Singleton model with an empty onDestroy, so tearing down the presenter has nothing to
     * release.
     */
    private object EmptyView : Destroyable {
        override fun onDestroy() {}
    }

    override fun onStart() {}

    override fun getModel(): Destroyable {
        return EmptyView
    }

    /**
     * pageNum == 1 marks the first page: success goes to showFirstPage and failure to
     * showLoadFirstFailed. Any other value goes to appendPage or showLoadMoreFailed. The result's
     * param is handed back as the cursor for the next request.
     */
    override fun loadComments(parentId: Int?, pageNum: Int, pageSize: Int, cursor: String?) {
        if (isViewAlive) {
            // Only parentId, pageNum, pageSize and cursor are supplied; the other arguments are
            // passed as null.
            CommunityRepository().getCommentsWithFlag(null, parentId, null, null, pageNum, pageSize, cursor)
                    .subscribe(object : ResultSubscriber<ResultList<DetailComment>>(view.subscriber) {
                        override fun onSuccess(resultList: ResultList<DetailComment>) {
                            if (isViewAlive) {
                                if (pageNum == 1) {
                                    view?.showFirstPage(resultList.pages, resultList.list, resultList.param)
                                } else {
                                    view?.appendPage(resultList.pages, resultList.list, resultList.param)
                                }
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            // Uses the same pageNum test as onSuccess, so a failed first page and
                            // a failed later page reach different view methods.
                            if (pageNum == 1) {
                                view?.showLoadFirstFailed(code, message)
                            } else {
                                view?.showLoadMoreFailed(code, message)
                            }
                        }
                    })

        }
    }

    override fun toggleCommentLike(detailComment: DetailComment, commentId: Int, position: Int, likeType: Int) {
        if (isViewAlive) {
            // praiseStatus picks the request: false sends addLike and true sends cancelLike, both
            // with the same likeType and commentId.
            val observable = if (!detailComment.praiseStatus) CommunityRepository().addLike(likeType, commentId) else CommunityRepository().cancelLike(likeType, commentId)
            observable.subscribe(object : ResultSubscriber<Int?>(view.subscriber) {
                override fun onSuccess(entity: Int?) {
                    if (isViewAlive) {
                        // The presenter does not change detailComment itself. It passes the
                        // flipped status with the list position, so praiseStatus false arrives as
                        // liked true.
                        view.updateLikeState(detailComment, !detailComment.praiseStatus, position)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (isViewAlive) {
                        view.showError(code, message)
                    }
                }
            })
        }
    }

    override fun deleteComment(commentId: Int?) {
        if (isViewAlive) {
            // The response entity is ignored; only success or failure is passed on, through
            // onDeleteSucceeded or showDeleteFailed.
            CommunityRepository().deleteComment(commentId)
                    .subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                        override fun onSuccess(entity: Any?) {
                            if (isViewAlive) {
                                view.onDeleteSucceeded()
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (isViewAlive) {
                                view.showDeleteFailed(code, message)
                            }
                        }
                    })
        }
    }

    override fun postComment(content: String, commentId: Int?) {
        if (isViewAlive) {
            // content goes first, null second and commentId third. As with delete, only success or
            // failure reaches the view.
            CommunityRepository().sendComment2(content, null, commentId).subscribe(object : ResultSubscriber<Any?>(view.subscriber) {
                override fun onSuccess(entity: Any?) {
                    if (isViewAlive) {
                        view.onPostSucceeded()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (isViewAlive) {
                        view.showPostFailed(code, message)
                    }
                }
            })
        }
    }

}
