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
import io.reactivex.z

/**
 * Every callback checks isViewAttached() before touching the view, because a response can arrive
 * after the view has detached.
 */
class StarDetailPresenter : StarDetailContract.StarDetailContractPresenter() {

    private var disposable: Disposable? = null

    override fun loadHotComments(id: Int) {
        val subscriber = getView()?.subscriber
        SchoolActivityService().getHotActivity(id).subscribe(object : ResultSubscriber<HotActivityBean>(subscriber) {
            override fun onSuccess(t: HotActivityBean) {
                if (isViewAttached()) {
                    getView()?.showHotActivity(t)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAttached()) {
                    getView()?.showListError(code, message)
                }
            }
        })
    }

    override fun loadStarComments(id: Int) {
        if (!isViewAttached()) {
            return
        }
        val subscriber = getView()?.subscriber
        IndexService().getBanners(null, 13, id).subscribe(object : ResultSubscriber<List<Banner>?>(subscriber) {
            override fun onSuccess(t: List<Banner>?) {
                if (isViewAttached()) {
                    getView()?.showBanners(t)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAttached()) {
                    getView()?.showTopicError(code, message)
                }
            }
        })
    }

    override fun loadDynamicList(starId: Int) {
        if (!isViewAttached()) {
            return
        }

        // A star-detail request still in flight is cancelled before a new one starts, so only the
        // latest response reaches the view.
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
            getView()?.subscriber?.c(disposable!!)
        }

        val subscriber = getView()?.subscriber
        StarRepository().getStarDetailById(starId).subscribe(object : ResultSubscriber<StarDetailParent.StarDetail?>(subscriber) {
            override fun onSuccess(t: StarDetailParent.StarDetail?) {
                if (isViewAttached()) {
                    // Success here chains a second request, always with flag true. A failure of
                    // this request stops the chain.
                    loadCommentsByType(starId, true)
                    // A null detail is treated as if canFinishSign were true.
                    if (null != t) {
                        getView()?.setRefreshing(t.canFinishSign)
                    } else {
                        getView()?.setRefreshing(true)
                    }
                }

            }

            // Keep this request's Disposable so the next loadDynamicList call can cancel it.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposable = d
            }

            override fun onFailure(code: Int, message: String?) {
                if (isViewAttached()) {
                    getView()?.showTopicListError(code, message)
                }
            }
        })
    }

    override fun loadCommentsByType(id: Int, flag: Boolean) {
        if (!isViewAttached()) {
            return
        }
        val subscriber = getView()?.subscriber
        // The flag is passed unchanged to the view on both success and failure, so the caller's
        // context survives the round trip.
        StarRepository().getStarById(id).subscribe(object : ResultSubscriber<StarDetailParent?>(subscriber) {
            override fun onSuccess(t: StarDetailParent?) {
                if (isViewAttached()) {
                    getView()?.showStarDetail(t?.starDto, flag)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (isViewAttached()) {
                    getView()?.showDeleteResult(code, message, flag)
                }
            }
        })
    }

    override fun reportComment(id: Int?, page: Int, pageSize: Int, content: String?) {
        if (!isViewAttached()) {
            return
        }
        val subscriber = getView()?.subscriber
        // The sort clause is sent verbatim: top_status descending, then update_time descending.
        CommunityRepository().getCommentList(-1, id, page, pageSize, "a.top_status desc,a.update_time desc", content).subscribe(object : ResultSubscriber<ResultList<DetailComment>?>(subscriber) {
            override fun onSuccess(t: ResultList<DetailComment>?) {
                // A null result is dropped without notifying the view.
                if (isViewAttached() && null != t) {
                    // Page 1 also passes the total so the view can reset the list. Later pages
                    // only append.
                    if (page == 1) {
                        getView()?.showCommentListPage(t.pages, t.list, t.param, t.total)
                    } else {
                        getView()?.showCommentList(t.pages, t.list, t.param)
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (isViewAttached()) {
                    // Failures are routed by page as well, so a first-page error and a load-more
                    // error are shown differently.
                    if (page == 1) {
                        getView()?.showDynamicError(code, message)
                    } else {
                        getView()?.showStarError(code, message)
                    }
                }
            }

        })
    }

    override fun loadComments(id: Int) {
        val subscriber = getView()?.subscriber
        StarRepository().getStarResult(id).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(subscriber) {
            override fun onSuccess(t: StarListDetail.ResultEntity) {
                if (isViewAttached()) {
                    getView()?.showStarList(t)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAttached()) {
                    getView()?.showReportError(code, message)
                }
            }
        })
    }

    /**
     * 点赞、取消点赞
     */
    override fun praiseComment(context: Context, comment: DetailComment, contentId: Int, userId: Int, view: TextView?) {
        if (!isViewAttached()) {
            return
        }
        val praiseRequest: z<Int?>
        if (!comment.praiseStatus) {
            // The event is tracked before the request is sent, so it is recorded even when the
            // request fails.
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_like_alike", comment.dynamicPosition.toString(), comment.id.toString())
            praiseRequest = CommunityRepository().cancelLike(userId, contentId)
        } else {
            EventTracker.trackEventFull(context, "page_push_detail", "click", "push_unlike_alike", comment.dynamicPosition.toString(), comment.id.toString())
            praiseRequest = CommunityRepository().addLike(userId, contentId)
        }

        val subscriber = getView()?.subscriber
        praiseRequest.subscribe(object : ResultSubscriber<Int?>(subscriber) {
            override fun onSuccess(t: Int?) {
                if (isViewAttached()) {
                    // The view gets the inverse of the current praiseStatus. The comment object is
                    // not changed here.
                    getView()?.showPraiseState(comment, !comment.praiseStatus, view)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (isViewAttached()) {
                    getView()?.showCommentAction(comment, code, message)
                }
            }

        })
    }

    override fun loadTopicDetail(id: Int?) {
        if (!isViewAttached()) {
            return
        }

        val subscriber = getView()?.subscriber
        CommunityRepository().deleteDynamic(id).subscribe(object : ResultSubscriber<Any>(subscriber) {
            // The same id is passed back on success so the view can find the affected item.
            override fun onSuccess(t: Any?) {
                if (isViewAttached()) {
                    getView()?.showLoadingDone(id!!)
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (isViewAttached()) {
                    getView()?.showPraiseError(code, message)
                }
            }
        })
    }

    /**
     * 投票
     */
    override fun voteComment(comment: DetailComment, topicId: Int, voteId: Int, optionId: Int) {
        val subscriber = getView()?.subscriber
        CommunityRepository().voteOption(topicId, optionId).subscribe(object : ResultSubscriber<Any?>(subscriber) {
            override fun onSuccess(t: Any?) {
                if (isViewAttached()) {
                    // 更新投票结果
                    loadVoteDetail(comment, voteId, optionId)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAttached()) {
                    getView()?.showVoteError(code, message)
                }
            }
        })
    }

    /**
     * 投票详情
     */
    private fun loadVoteDetail(comment: DetailComment, voteId: Int, optionId: Int) {
        val subscriber = getView()?.subscriber
        CommunityRepository().getVoteDetail2(voteId, optionId).subscribe(object : ResultSubscriber<VoteDetail?>(subscriber) {
            override fun onSuccess(t: VoteDetail?) {
                if (isViewAttached()) {
                    getView()?.showVoteResult(comment, t, optionId)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAttached()) {
                    getView()?.showVoteError(code, message)
                }
            }
        })
    }
}
