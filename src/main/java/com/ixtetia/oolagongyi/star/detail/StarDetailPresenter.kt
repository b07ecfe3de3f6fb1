/*
 * Fetches the data for the star detail screen from several repositories and services and forwards
 * each result or failure to the attached view. Every public method creates a new service object,
 * subscribes with a ResultSubscriber built from the view's subscriber, and maps success and
 * failure to separate view methods. Two calls chain into others: a successful signIn reloads the
 * star detail with flag true, and a successful vote fetches the updated vote detail. The only
 * state shared between calls is the Disposable of the latest sign-in request, which lets a
 * repeated signIn cancel the earlier one.
 */
package com.ixtetia.oolagongyi.star.detail

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.upload.EventTracker
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * Every callback checks hasReference() before touching the view, because a response can arrive
 * after the view has detached.
 */
class StarDetailPresenter : StarDetailContract.StarDetailContractPresenter() {

    /**
     * Holds the Disposable of the most recent signIn request. It is set in that request's
     * onSubscribe and is read and cleared only inside signIn.
     */
    private var disposable: Disposable? = null

    /**
     * Unlike most loaders here, this one starts the request without an up-front hasReference()
     * check, so reference?.subscriber can be null when it is passed to ResultSubscriber.
     */
    override fun loadHotActivity(id: Int) {
        val subscriber = reference?.subscriber
        SchoolActivityService().queryHotActivity(id).subscribe(object : ResultSubscriber<HotActivityBean>(subscriber) {
            override fun onSuccess(t: HotActivityBean) {
                if (hasReference()) {
                    reference?.showHotActivity(t)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (hasReference()) {
                    // Hot-activity failures are reported through the view's general list-error
                    // method, not a dedicated one.
                    reference?.showListError(code, message)
                }
            }
        })
    }

    override fun loadBanners(id: Int) {
        if (!hasReference()) {
            return
        }
        val subscriber = reference?.subscriber
        // The banner list is typed as nullable and is passed to showBanners unchanged, including
        // null.
        IndexService().getBanners(null, 13, id).subscribe(object : ResultSubscriber<List<Banner>?>(subscriber) {
            override fun onSuccess(t: List<Banner>?) {
                if (hasReference()) {
                    reference?.showBanners(t)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (hasReference()) {
                    reference?.showBannerError(code, message)
                }
            }
        })
    }

    override fun signIn(starId: Int) {
        if (!hasReference()) {
            return
        }

        // A sign-in request still in flight is cancelled before a new one starts, so only the
        // latest response reaches the view.
        if (null != disposable && !disposable!!.isDisposed) {
            // Disposing cancels the old request, and deleting it from the view's subscriber
            // container drops the container's reference to it.
            disposable!!.dispose()
            reference?.subscriber?.delete(disposable!!)
        }

        val subscriber = reference?.subscriber
        StarRepository().getStarDetailById(starId).subscribe(object : ResultSubscriber<StarDetailParent.StarDetail?>(subscriber) {
            override fun onSuccess(t: StarDetailParent.StarDetail?) {
                if (hasReference()) {
                    // The star detail is reloaded with flag true before the sign result is shown,
                    // so showStarDetail can tell that the refresh came from a sign-in.
                    loadStarDetail(starId, true)
                    if (null != t) {
                        reference?.showSignResult(t.canFinishSign)
                    } else {
                        // A null body is treated as canFinishSign = true.
                        reference?.showSignResult(true)
                    }
                }

            }

            // Keep this request's Disposable so the next signIn call can cancel it.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposable = d
            }

            override fun onFailure(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showSignError(code, message)
                }
            }
        })
    }

    override fun loadStarDetail(id: Int, flag: Boolean) {
        if (!hasReference()) {
            return
        }
        val subscriber = reference?.subscriber
        StarRepository().getStarById(id).subscribe(object : ResultSubscriber<StarDetailParent?>(subscriber) {
            override fun onSuccess(t: StarDetailParent?) {
                if (hasReference()) {
                    reference?.showStarDetail(t?.starDto, flag)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (hasReference()) {
                    // A failed detail load is reported through showDeleteResult, and the same flag
                    // is passed along so the view knows which caller triggered the load.
                    reference?.showDeleteResult(code, message, flag)
                }
            }
        })
    }

    override fun loadDynamicList(id: Int?, page: Int, pageSize: Int, content: String?) {
        if (!hasReference()) {
            return
        }
        val subscriber = reference?.subscriber
        // The first argument is fixed at -1, and the sort string orders rows by top status and
        // then by update time, both descending.
        CommunityRepository().getCommentList(-1, id, page, pageSize, "a.top_status desc,a.update_time desc", content).subscribe(object : ResultSubscriber<ResultList<DetailComment>?>(subscriber) {
            override fun onSuccess(t: ResultList<DetailComment>?) {
                if (hasReference() && null != t) {
                    // Page 1 replaces the list and also receives the total, while later pages are
                    // appended without it. For example, page = 3 goes to showCommentListPage. A
                    // null body is dropped without any call to the view.
                    if (page == 1) {
                        reference?.showCommentList(t.pages, t.list, t.param, t.total)
                    } else {
                        reference?.showCommentListPage(t.pages, t.list, t.param)
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (hasReference()) {
                    // Failures are split the same way: page 1 reports through showDynamicError and
                    // later pages through showStarError.
                    if (page == 1) {
                        reference?.showDynamicError(code, message)
                    } else {
                        reference?.showStarError(code, message)
                    }
                }
            }

        })
    }

    /**
     * The subscription starts even when no view is attached, because there is no early
     * hasReference() return here.
     */
    override fun loadStarInfo(id: Int) {
        val subscriber = reference?.subscriber
        StarRepository().getStarResult(id).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(subscriber) {
            override fun onSuccess(t: StarListDetail.ResultEntity) {
                if (hasReference()) {
                    reference?.showStarList(t)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (hasReference()) {
                    reference?.showBannerJumpError(code, message)
                }
            }
        })
    }

    /**
     * 点赞、取消点赞
     */
    override fun praiseDynamic(context: Context, comment: DetailComment, contentId: Int, userId: Int, view: TextView?) {
        if (!hasReference()) {
            return
        }
        val praiseRequest: Observable<Int>
        // praiseStatus false means the comment is not yet liked, so this sends addLike; true sends
        // cancelLike. The tracking event is logged before the request, whatever its outcome.
        if (!comment.praiseStatus) {
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_like_alike", comment.dynamicPosition.toString(), comment.id.toString())
            praiseRequest = CommunityRepository().addLike(userId, contentId)
        } else {
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_unlike_alike", comment.dynamicPosition.toString(), comment.id.toString())
            praiseRequest = CommunityRepository().cancelLike(userId, contentId)
        }

        val subscriber = reference?.subscriber
        praiseRequest.subscribe(object : ResultSubscriber<Int?>(subscriber) {
            override fun onSuccess(t: Int?) {
                if (hasReference()) {
                    // The new state is computed as the inverse of comment.praiseStatus at callback
                    // time. This method never changes that field, so false becomes true for the
                    // view.
                    reference?.showPraiseState(comment, !comment.praiseStatus, view)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showPraiseError(comment, code, message)
                }
            }

        })
    }

    override fun deleteDynamic(id: Int?) {
        if (!hasReference()) {
            return
        }

        val subscriber = reference?.subscriber
        CommunityRepository().deleteDynamic(id).subscribe(object : ResultSubscriber<Any>(subscriber) {
            override fun onSuccess(t: Any?) {
                if (hasReference()) {
                    // The deleted id is passed back so the view can remove that item. id is
                    // force-unwrapped here.
                    reference?.showDeleteSuccess(id!!)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showDeleteError(code, message)
                }
            }
        })
    }

    /**
     * 投票
     */
    override fun voteComment(comment: DetailComment, optionId: Int, voteId: Int, position: Int) {
        // A successful vote triggers a fetch of the vote detail for the same position. Failures
        // from either step go to showVoteError.
        val subscriber = reference?.subscriber
        CommunityRepository().voteOption(optionId, voteId).subscribe(object : ResultSubscriber<Any?>(subscriber) {
            override fun onSuccess(t: Any?) {
                if (hasReference()) {
                    // 更新投票结果
                    loadVoteDetail(comment, voteId, position)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (hasReference()) {
                    reference?.showVoteError(code, message)
                }
            }
        })
    }

    /**
     * 投票详情
     */
    private fun loadVoteDetail(comment: DetailComment, voteId: Int, position: Int) {
        val subscriber = reference?.subscriber
        // position goes both to the request and to showVoteResult, so the view can update that
        // row.
        CommunityRepository().getVoteDetail2(voteId, position).subscribe(object : ResultSubscriber<VoteDetail?>(subscriber) {
            override fun onSuccess(t: VoteDetail?) {
                if (hasReference()) {
                    reference?.showVoteResult(comment, t, position)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (hasReference()) {
                    reference?.showVoteError(code, message)
                }
            }
        })
    }
}
