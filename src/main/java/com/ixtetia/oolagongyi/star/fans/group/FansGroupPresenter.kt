/*
 * Starts network requests for a fan club screen through several repositories and routes each
 * outcome to the held View. Every request subscribes with a ResultSubscriber built from the view's
 * subscriber. Every callback checks hasReference() before touching the view, so replies are
 * dropped when no view is held. Some calls chain: a successful sign-in reloads the fan group, and
 * a successful vote fetches the vote detail. The only mutable state is the sign-in disposable,
 * which lets a new sign-in cancel one still in flight.
 */
package com.ixtetia.oolagongyi.star.fans.group

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarFanClubRepository
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import io.reactivex.disposables.Disposable

class FansGroupPresenter : FansGroupContract.Presenter() {
    /**
     * Both repositories are created on first use and then reused, while StarRepository and
     * SchoolActivityService are created anew on each call.
     */
    private val fansGroupService by lazy { StarFanClubRepository() }
    private val communityService by lazy { CommunityRepository() }
    /**
     * Set in onSubscribe of the latest sign-in request and read by the next checkSignIn to cancel
     * it; it is never reset to null, so the isDisposed check below is what skips finished
     * requests.
     */
    private var disposable: Disposable? = null
    override fun loadStarDetail(starId: Int) {
        // Unlike most methods here, the request starts without a hasReference() check; only the
        // callbacks check it.
        StarRepository().getStarResult(starId).subscribe(
            object : ResultSubscriber<StarListDetail.ResultEntity>(reference?.subscriber) {
                override fun onSuccess(t: StarListDetail.ResultEntity) {
                    if (hasReference()) {
                        reference?.onStarDetailLoaded(t)
                    }
                }

                override fun onFailure(resultCode: Int, message: String) {
                    if (hasReference()) {
                        reference?.onStarDetailError(resultCode, message)
                    }
                }
            }
        )
    }

    override fun loadFansGroup(fansClubId: Int, isLoadMore: Boolean) {
        if (hasReference()) {
            fansGroupService.loadFanGroupIndex(fansClubId).subscribe(
                object : ResultSubscriber<FansGroup>(reference?.subscriber) {
                    override fun onSuccess(t: FansGroup?) {
                        if (hasReference()) {
                            reference?.onFansGroupLoaded(t, isLoadMore)
                        }
                    }

                    override fun onFailure(resultCode: Int, message: String?) {
                        if (hasReference()) {
                            reference?.onFansGroupError(resultCode, message, isLoadMore)
                        }
                    }
                }
            )
        }
    }

    /**
     * Both callbacks are empty, so the result of loadFanShareStatus never reaches the view,
     * whether it succeeds or fails.
     */
    override fun signOut(fansClubId: Int) {
        if (hasReference()) {
            fansGroupService.loadFanShareStatus(fansClubId)
                    .subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
                        override fun onSuccess(t: Any?) {
                        }

                        override fun onFailure(resultCode: Int, message: String?) {
                        }
                    })
        }
    }

    override fun checkSignIn(fansClubId: Int) {
        if (hasReference()) {
            // cancel a sign-in request that is still running
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
                // After disposing, the same disposable is also passed to the view subscriber's
                // delete call.
                reference?.subscriber?.delete(disposable!!)
            }
            fansGroupService.signFanGroup(fansClubId).subscribe(object : ResultSubscriber<FansGroup>(reference?.subscriber) {
                // super runs first so the base subscriber's handling of d still happens; then d is
                // stored so that a later checkSignIn call can cancel this request.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                // On success the fan group is reloaded with isLoadMore true, then the sign-in
                // state is reported; a null body is treated as canSignIn true.
                override fun onSuccess(t: FansGroup?) {
                    if (hasReference()) {
                        loadFansGroup(fansClubId, true)
                        if (t != null) {
                            reference?.onSignInStatusChanged(t.canSignIn)
                        } else {
                            reference?.onSignInStatusChanged(true)
                        }
                    }
                }

                override fun onFailure(resultCode: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onSignInError(resultCode, message)
                    }
                }
            })
        }
    }

    override fun loadCommunityPhotos(fansClubId: Int) {
        if (hasReference()) {
            communityService.getCommunityPhotos(fansClubId, 0, 1, 5).subscribe(
                object : ResultSubscriber<ResultList<CommunityPhoto>>(reference?.subscriber) {
                    // A null body reports a null list with total 0 instead of an error, so the
                    // view always gets onCommunityPhotosLoaded on success.
                    override fun onSuccess(t: ResultList<CommunityPhoto>?) {
                        if (hasReference()) {
                            if (t != null) {
                                reference?.onCommunityPhotosLoaded(t.list, t.total)
                            } else {
                                reference?.onCommunityPhotosLoaded(null, 0)
                            }
                        }
                    }

                    override fun onFailure(resultCode: Int, message: String?) {
                        if (hasReference()) {
                            reference?.showCommunityPhotosError(resultCode, message)
                        }
                    }
                }
            )
        }
    }

    override fun loadComments(dynamicId: Int?, page: Int, size: Int, orderBy: String?) {
        if (hasReference()) {
            // The list is sorted by top_status descending, then by update_time descending. The
            // caller's orderBy is passed as a separate argument.
            communityService.getCommentList(-1, dynamicId, page, size, "a.top_status desc,a.update_time desc", orderBy).subscribe(
                object : ResultSubscriber<ResultList<DetailComment>>(reference?.subscriber) {
                    override fun onSuccess(t: ResultList<DetailComment>?) {
                        // A successful but null result delivers nothing: neither a list callback
                        // nor an error callback runs.
                        if (hasReference() && t != null) {
                            // For example, page 1 reports pages, list, param and total through
                            // onCommentsLoadedWithTotal, while page 3 reports only pages, list and
                            // param. The list's param field becomes the keyword argument.
                            if (page == 1) {
                                reference?.onCommentsLoadedWithTotal(t.pages, t.list, t.param, t.total)
                            } else {
                                reference?.onCommentsLoaded(t.pages, t.list, t.param)
                            }
                        }
                    }

                    override fun onFailure(resultCode: Int, message: String?) {
                        if (hasReference()) {
                            // The page number picks the error callback in the same way it picks
                            // the success callback: page 1 calls showFirstPageError, any other
                            // page calls showNextPageError.
                            if (page == 1) {
                                reference?.showFirstPageError(resultCode, message)
                            } else {
                                reference?.showNextPageError(resultCode, message)
                            }
                        }
                    }
                }
            )
        }
    }

    override fun deleteComment(commentId: Int?) {
        if (hasReference()) {
            communityService.deleteDynamic(commentId).subscribe(
                object : ResultSubscriber<Any>(reference?.subscriber) {
                    override fun onSuccess(t: Any?) {
                        if (hasReference()) {
                            // The view gets back the same commentId that was passed in, because
                            // the success body is ignored.
                            reference?.onCommentDeleted(commentId!!)
                        }
                    }

                    override fun onFailure(resultCode: Int, message: String?) {
                        if (hasReference()) {
                            reference?.onDeleteError(resultCode, message)
                        }
                    }
                }
            )
        }
    }

    override fun loadHotActivity(fansClubId: Int) {
        // The request starts without a hasReference() check; only the callbacks check it.
        SchoolActivityService().queryHotActivity(fansClubId)
                .subscribe(object : ResultSubscriber<HotActivityBean>(reference?.subscriber) {
                    override fun onSuccess(t: HotActivityBean) {
                        if (hasReference()) {
                            reference?.onHotActivityLoaded(t)
                        }
                    }

                    override fun onFailure(resultCode: Int, message: String) {
                        if (hasReference()) {
                            reference?.onHotActivityError(resultCode, message)
                        }
                    }
                })
    }

    /**
     * The vote is done in two steps: voteOption records the choice, and on success loadVoteDetail
     * fetches the vote detail. A failure at either step is reported through onVoteError.
     */
    override fun submitVote(comment: DetailComment, optionId: Int, dynamicId: Int, voteId: Int) {
        communityService.voteOption(optionId, voteId).subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
            override fun onSuccess(t: Any?) {
                if (hasReference()) {
                    loadVoteDetail(comment, dynamicId, voteId)
                }
            }

            override fun onFailure(resultCode: Int, message: String) {
                if (hasReference()) {
                    reference?.onVoteError(resultCode, message)
                }
            }
        })
    }

    /**
     * voteId is passed back as clickVoteId, so the view can match the reply to the vote that was
     * clicked.
     */
    private fun loadVoteDetail(comment: DetailComment, dynamicId: Int, voteId: Int) {
        communityService.getVoteDetail2(dynamicId, voteId).subscribe(object : ResultSubscriber<VoteDetail>(reference?.subscriber) {
            override fun onSuccess(t: VoteDetail?) {
                if (hasReference()) {
                    reference?.onVoteLoaded(comment, t, voteId)
                }
            }

            override fun onFailure(resultCode: Int, message: String) {
                if (hasReference()) {
                    reference?.onVoteError(resultCode, message)
                }
            }
        })
    }

    override fun togglePraise(context: Context, comment: DetailComment, type: Int, id: Int, tvPraise: TextView?) {
        if (hasReference()) {
            // praiseStatus false calls addLike and true calls cancelLike. The Int returned by
            // either call is not used.
            val flow = if (!comment.praiseStatus) {
                communityService.addLike(id, type)
            } else {
                communityService.cancelLike(id, type)
            }
            // Both addLike and cancelLike are handled by this one subscriber because they share
            // the Int? result type.
            flow.subscribe(object : ResultSubscriber<Int?>(reference?.subscriber) {
                override fun onSuccess(t: Int?) {
                    if (hasReference()) {
                        // The new state is derived by negating the flag, which this code does not
                        // change: praiseStatus false leads to addLike, then onPraiseChanged(result
                        // = true); praiseStatus true leads to cancelLike, then result = false.
                        // Updating the comment is left to the view.
                        reference?.onPraiseChanged(comment, !comment.praiseStatus, tvPraise)
                    }
                }

                override fun onFailure(resultCode: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onPraiseError(comment, resultCode, message)
                    }
                }
            })
        }
    }
}
