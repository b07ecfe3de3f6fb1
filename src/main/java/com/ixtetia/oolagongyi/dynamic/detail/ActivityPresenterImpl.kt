/*
 * Presenter for an activity detail screen that fetches the activity, its star result and vote
 * details, and deletes or likes a dynamic, sending each result or error to ActivityView. Every
 * request subscribes a ResultSubscriber built from view.subscriber, and every callback checks
 * isViewAlive before touching the view, so a response that arrives after the view is gone is
 * dropped. deleteDynamic and toggleLike also check liveness before starting the request. Voting
 * takes two calls in order: voteOption, and on its success the private loadVote, which fetches
 * fresh vote detail for the view.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ActivityPresenterImpl : DynamicDetailContract.ActivityPresenter() {

    /**
     * The model is a stateless singleton whose onDestroy does nothing, so this presenter has no
     * model state to release.
     */
    override fun getModel(): Destroyable = ActivityLifecycleHolder

    override fun onStart() {}

    override fun loadActivityDetail(activityId: Int) {
        SchoolActivityService().queryHotActivity(activityId).subscribe(object : ResultSubscriber<HotActivityBean>(view.subscriber) {
            override fun onSuccess(hotActivityBean: HotActivityBean) {
                // The check is repeated inside the callback because the response arrives later,
                // when the view may already be detached.
                if (isViewAlive) {
                    view.showActivityDetail(hotActivityBean);
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showActivityError(code, message);
                }
            }
        })
    }

    override fun deleteDynamic(dynamicId: Int?) {
        if (isViewAlive){
            // The nullable id goes to the repository as is; only the success path below needs it
            // non-null.
            CommunityRepository().deleteDynamic(dynamicId).subscribe(object : ResultSubscriber<Any>(view.subscriber) {
                override fun onSuccess(data: Any?) {
                    if (isViewAlive){
                        // The !! throws if dynamicId was null. A null id only fails here, after
                        // the request has already succeeded.
                        view.showDynamicDeleted(dynamicId!!)
                    }
                }

                override fun onFailure(code: Int, errorInfo: String?) {
                    if (isViewAlive){
                        view.showDeleteError(code, errorInfo)
                    }
                }
            })
        }
    }

    /**
     * When hasLike is false this adds, otherwise it cancels. The view then gets the flipped flag,
     * for example hasLike = true gives showLikeToggled(false, data), where data is the Int the
     * server returned.
     */
    override fun toggleLike(hasLike: Boolean, dynamicId: Int) {
        // When the view is not alive nothing is sent and no callback runs, so the view gets
        // neither a toggled nor an error result.
        if (isViewAlive) {
            (if (!hasLike) CommunityRepository().addLike(1, dynamicId) else CommunityRepository().cancelLike(1, dynamicId))
                    .subscribe(object : ResultSubscriber<Int>(view.subscriber) {
                        // One subscriber serves both requests because addLike and cancelLike both
                        // yield an Int, which is handed on as the count.
                        override fun onSuccess(data: Int) {
                            if (isViewAlive) {
                                view.showLikeToggled(!hasLike, data)
                            }
                        }

                        override fun onFailure(code: Int, errorInfo: String?) {
                            if (isViewAlive) {
                                view.showLikeError(code, errorInfo)
                            }
                        }

                    })
        }
    }

    override fun loadStar(starId: Int) {
        StarRepository().getStarResult(starId).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view.subscriber) {
            override fun onSuccess(resultEntity: StarListDetail.ResultEntity) {
                if (isViewAlive) {
                    view.showActivityStar(resultEntity)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showStarError(code, message)
                }
            }
        })
    }

    /**
     * On success the view is not updated directly. The vote detail is reloaded, so the view shows
     * the server's counts. Failures in either step go to showVoteError.
     */
    override fun vote(optionId: Int, voteId: Int, position: Int) {
        // The data returned by voteOption is not used; success only triggers the reload.
        CommunityRepository().voteOption(optionId, voteId).subscribe(object : ResultSubscriber<Any>(view.subscriber) {
            override fun onSuccess(data: Any?) {
                if (isViewAlive) {
                    loadVote(voteId, position)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showVoteError(code, message)
                }
            }
        })
    }

    /**
     * position is not used to build the view update itself; it is handed back unchanged to
     * showVoteResult, for example vote(7, 3, 2) ends in showVoteResult(data, 2).
     */
    private fun loadVote(voteId: Int, position: Int) {
        CommunityRepository().getVoteDetail2(voteId, position).subscribe(object : ResultSubscriber<VoteDetail>(view.subscriber) {
            override fun onSuccess(data: VoteDetail?) {
                if (isViewAlive) {
                    view.showVoteResult(data, position)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showVoteError(code, message)
                }
            }
        })
    }

    /**
     * Shared by every ActivityPresenterImpl instance; it holds no fields, so sharing it carries no
     * state between presenters.
     */
    private object ActivityLifecycleHolder : Destroyable {
        override fun onDestroy() {}
    }
}
