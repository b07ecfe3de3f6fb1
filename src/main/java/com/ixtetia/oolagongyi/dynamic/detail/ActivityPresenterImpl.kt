package com.ixtetia.oolagongyi.dynamic.detail

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * The view can be released while a request is in flight, so every callback re-checks isViewAlive
 * before touching it.
 */
class ActivityPresenterImpl : DynamicDetailContract.ActivityPresenter() {

    /**
     * Returns a stateless singleton whose onDestroy does nothing, so there is nothing to release
     * here.
     */
    override val model: Destroyable
        get() = ActivityLifecycleHolder

    override fun onStart() {}

    override fun loadActivityDetail(activityId: Int) {
        SchoolActivityService().queryHotActivity(activityId).subscribe(object : ResultSubscriber<HotActivityBean>(view.subscriber) {
            override fun onSuccess(hotActivityBean: HotActivityBean) {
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

    override fun likeActivity(activityId: Int?) {
        if (isViewAlive){
            CommunityRepository().deleteDynamic(activityId).subscribe(object : ResultSubscriber<Any>(view.subscriber) {
                override fun onSuccess(data: Any?) {
                    if (isViewAlive){
                        // The !! throws if activityId was null. A null id only fails here, after
                        // the request has already succeeded.
                        view.showActivityStatus(activityId!!)
                    }
                }

                override fun onFailure(code: Int, errorInfo: String?) {
                    if (isViewAlive){
                        view.showActivitySendError(code, errorInfo)
                    }
                }
            })
        }
    }

    /**
     * When hasLike is false this cancels, otherwise it adds. The view then gets the flipped flag,
     * for example hasLike = true gives showActivityFollow(false, data), where data is the Int the
     * server returned.
     */
    override fun followActivity(hasLike: Boolean, activityId: Int) {
        if (isViewAlive) {
            (if (!hasLike) CommunityRepository().cancelLike(1, activityId) else CommunityRepository().addLike(1, activityId))
                    .subscribe(object : ResultSubscriber<Int>(view.subscriber) {
                        override fun onSuccess(data: Int) {
                            if (isViewAlive) {
                                view.showActivityFollow(!hasLike, data)
                            }
                        }

                        override fun onFailure(code: Int, errorInfo: String?) {
                            if (isViewAlive) {
                                view.showActivityReportError(code, errorInfo)
                            }
                        }

                    })
        }
    }

    override fun loadActivityStatus(activityId: Int) {
        StarRepository().getStarResult(activityId).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view.subscriber) {
            override fun onSuccess(resultEntity: StarListDetail.ResultEntity) {
                if (isViewAlive) {
                    view.showActivityStar(resultEntity)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showActivityDeleteError(code, message)
                }
            }
        })
    }

    /**
     * On success the view is not updated directly. The vote detail is reloaded, so the view shows
     * the server's counts. Failures in either step go to showActivityLikeError.
     */
    override fun voteActivity(voteId: Int, activityId: Int, optionId: Int) {
        CommunityRepository().voteOption(voteId, optionId).subscribe(object : ResultSubscriber<Any>(view.subscriber) {
            override fun onSuccess(data: Any?) {
                if (isViewAlive) {
                    loadVote(activityId, optionId)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showActivityLikeError(code, message)
                }
            }
        })
    }

    private fun loadVote(voteId: Int, optionId: Int) {
        CommunityRepository().getVoteDetail2(voteId, optionId).subscribe(object : ResultSubscriber<VoteDetail>(view.subscriber) {
            override fun onSuccess(data: VoteDetail?) {
                if (isViewAlive) {
                    view.showActivityVote(data, optionId)
                }
            }

            override fun onFailure(code: Int, message: String) {
                if (isViewAlive) {
                    view.showActivityLikeError(code, message)
                }
            }
        })
    }

    private object ActivityLifecycleHolder : Destroyable {
        override fun onDestroy() {}
    }
}
