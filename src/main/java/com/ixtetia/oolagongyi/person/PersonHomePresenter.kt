/*
 * Implements the person home presenter by turning each request into a repository or service call
 * whose result goes to the held view. Each request builds a new repository or service object and
 * subscribes a ResultSubscriber created with the view's subscriber. It then maps onSuccess and
 * onError to the matching View2 callback. Most callbacks recheck hasReference() before they touch
 * the view, so a view that is no longer held gets no callback. Voting is the one two-step flow: a
 * successful vote triggers loadVoteDetail, and only that second result reaches the view.
 */
package com.ixtetia.oolagongyi.person

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.upload.EventTracker

class PersonHomePresenter : PersonHomeContract.Presenter(){
    /**
     * The vote request sends position and type; grade and item are kept only for the follow-up
     * detail load. A failure here and a failure of that load both end in onVoteFailed.
     */
    override fun submitVote(item: DetailComment, position: Int, grade: Int, type: Int) {
        CommunityRepository().voteOption(position, type).subscribe(object :
                ResultSubscriber<Any>(getReference()?.subscriber) {
            override fun onSuccess(t: Any?) {
                // If no view is held, the detail load is skipped entirely.
                if (hasReference())
                    loadVoteDetail(item, grade, type)
            }

            override fun onError(code: Int, error: String) {
                if (hasReference()) {
                    getReference()?.onVoteFailed(code, error)
                }
            }
        })
    }

    override fun loadStarInfo(starId: Int) {
        StarRepository().getStarResult(starId).subscribe(object :
                ResultSubscriber<StarListDetail.ResultEntity>(getReference()?.subscriber) {
            override fun onSuccess(t: StarListDetail.ResultEntity) {
                if (hasReference()) {
                    getReference()?.onStarLoaded(t)
                }
            }

            override fun onError(code: Int, error: String) {
                if (hasReference()) {
                    getReference()?.onStarFailed(code, error)
                }
            }
        })
    }

    /**
     * pageNo decides which callbacks are used: pageNo 1 reports through the refresh pair, and any
     * other value, such as 2, reports through the load-more pair. Nothing is requested when no
     * view is held.
     */
    override fun loadDynamicList(pageNo: Int, userId: Int, pageSize: Int, type: Int) {
        if (hasReference()) {
            UserRepository().getDetailComments(pageNo, userId, pageSize, type).subscribe(object : ResultSubscriber<ResultList<DetailComment>>(getReference()?.subscriber){
                override fun onSuccess(t: ResultList<DetailComment>?) {
                    // A null body is reported as an error, so the refresh or load-more still ends.
                    t ?: return onError(0, "数据异常,请稍后重试")
                    if(!hasReference())
                        return
                    if(pageNo == 1){
                        // pages, list and param come straight from the ResultList, and total is
                        // fixed at -1.
                        getReference()?.onRefreshSuccess(t.pages, t.list, -1, t.param)
                    } else {
                        getReference()?.onLoadMoreSuccess(t.pages, t.list, -1, t.param)
                    }
                }

                override fun onError(code: Int, error: String?) {
                    if(pageNo == 1){
                        getReference()?.onRefreshFailed(code, error)
                    } else {
                        getReference()?.onLoadMoreFailed(code, error)
                    }
                }
            })
        }
    }

    /**
     * The current praiseStatus picks both the tracked event and the request. When it is false,
     * push_like_alike is tracked and addLike is called; when it is true, push_unlike_alike is
     * tracked and cancelLike is called, each with praiseId and userId. The event is tracked before
     * the request's result is known.
     */
    override fun togglePraise(context: Context, item: DetailComment, userId: Int, praiseId: Int, tv: TextView?) {
        if (hasReference()) {
            val result = if (!item.praiseStatus) {//未点赞
                EventTracker.trackEventFull(context, "page_push_detail", "click",
                        "push_like_alike", item.dynamicPosition.toString(), item.id.toString())
                CommunityRepository().addLike(praiseId, userId)
            } else {//已点赞
                EventTracker.trackEventFull(context, "page_push_detail", "click",
                        "push_unlike_alike", item.dynamicPosition.toString(), item.id.toString())
                CommunityRepository().cancelLike(praiseId, userId)
            }

            result.subscribe(object : ResultSubscriber<Int>(getReference()?.subscriber) {
                override fun onSuccess(t: Int?) {
                    if (hasReference()) {
                        // item is not changed here, so the inverted status is the new state: a
                        // like on an item whose praiseStatus is false reports true. The TextView
                        // passed in is handed back to the view.
                        getReference()?.onPraiseSuccess(item, !item.praiseStatus, tv)
                    }
                }
                override fun onError(code: Int, error: String?) {
                    if (hasReference()) {
                        getReference()?.onPraiseFailed(item, code, error)
                    }
                }
            })

        }

    }

    /**
     * Unlike loadUserInfo, this request starts even when no view is held; only its callbacks are
     * guarded.
     */
    override fun loadHotActivity(userId: Int) {
        SchoolActivityService().queryHotActivity(userId).subscribe(object :
                ResultSubscriber<HotActivityBean>(getReference()?.subscriber) {
            override fun onSuccess(t: HotActivityBean) {
                if (hasReference()) {
                    getReference()?.onHotActivityLoaded(t)
                }
            }

            override fun onError(code: Int, error: String) {
                if (hasReference()) {
                    getReference()?.onHotActivityFailed(code, error)
                }
            }
        })
    }

    /**
     * Called only after a successful vote. The fetched detail goes to onVoteDetailLoaded together
     * with the original item and the same type.
     */
    private fun loadVoteDetail(item: DetailComment, grade: Int, type: Int) {
        CommunityRepository().getVoteDetail2(grade, type).subscribe(object : ResultSubscriber<VoteDetail>(getReference()?.subscriber){
            override fun onSuccess(t: VoteDetail?) {
                if(hasReference())
                    getReference()?.onVoteDetailLoaded(item, t, type)
            }

            override fun onError(code: Int, error: String) {
                if(hasReference())
                    getReference()?.onVoteFailed(code, error)
            }
        })
    }

    override fun loadUserInfo(userId: Int) {
        if (hasReference()) {
            UserRepository().getUserById(userId).subscribe(object : ResultSubscriber<UserInformation>(getReference()?.subscriber) {
                override fun onSuccess(t: UserInformation?) {
                    if (hasReference())
                        getReference()?.onUserInfoLoaded(t)
                }

                override fun onError(code: Int, error: String?) {
                    if (hasReference())
                        getReference()?.onUserInfoFailed(code, error)
                }
            })
        }
    }

    /**
     * The request sent is UserRepository.bindUser with the dynamic's id, and on success that same
     * id is passed to onDeleteSuccess.
     */
    override fun deleteDynamic(id: Int) {
        if (hasReference()) {
            UserRepository().bindUser(id).subscribe(object : ResultSubscriber<Any>(getReference()?.subscriber){
                override fun onSuccess(t: Any?) {
                    if(hasReference()){
                        getReference()?.onDeleteSuccess(id)
                    }
                }

                override fun onError(code: Int, error: String?) {
                    if(hasReference()){
                        getReference()?.onDeleteFailed(code, error)
                    }
                }
            })
        }
    }
}
