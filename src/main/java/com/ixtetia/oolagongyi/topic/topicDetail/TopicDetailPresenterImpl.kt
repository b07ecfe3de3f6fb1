/*
 * Implements the topic detail presenter. Each method creates a repository or service, subscribes
 * with a ResultSubscriber bound to the view's subscriber, and forwards the outcome to a matching
 * view callback. Every callback first checks isViewAlive and returns without effect when the
 * reference is gone. Besides topic detail and topic list loading, it handles the action operations
 * the base declares: voting, liking and unliking, vote reloads, star and hot activity loading, and
 * deleting a dynamic. Voting chains into loadVoteDetail on success, while the other calls are
 * single requests.
 */
package com.ixtetia.oolagongyi.topic.topicDetail

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class TopicDetailPresenterImpl : TopicDetailContract.TopicDetailPresenter() {
    /**
     * view and isViewAlive read the base's reference on every use, so each callback checks whether
     * a view is held when the response arrives, not when the request was made.
     */
    private val view get() = reference
    private fun isViewAlive() = hasReference()

    override fun loadTopicDetail(topicId: Int) {
        CommunityRepository().getTopicDetail(topicId)
                .subscribe(object : ResultSubscriber<TopicBean>(view?.subscriber) {
                    override fun onSuccess(t: TopicBean?) {
                        if (!isViewAlive()) {
                            return
                        }
                        // A successful response without topicDetail is reported through
                        // showDetailFailed with code 0 and an empty message, so the view handles
                        // it the same way as a server error.
                        if (t?.topicDetail == null) {
                            view?.showDetailFailed(0, "")
                        } else {
                            view?.showTopicDetail(t)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }
                        // A null message becomes an empty string because the view callback takes a
                        // non-null String.
                        view?.showDetailFailed(code, msg ?: "")
                    }
                })
    }

    override fun loadTopicList(page: Int, pageSize: Int) {
        CommunityRepository().getTopicList(page, pageSize, null)
                .subscribe(object : ResultSubscriber<ResultList<Topic>>(view?.subscriber) {

                    // The whole list goes to showTopicList whatever page was requested, because
                    // the view has no separate append callback. page and pageSize only shape the
                    // request.
                    override fun onSuccess(t: ResultList<Topic>) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.showTopicList(t.list)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.showTopicsFailed(code, msg ?: "")
                    }
                })
    }

    //投票
    override fun submitVote(actionId: Int, voteId: Int, optionId: Int) {
        // The vote is sent with actionId and optionId. After it succeeds, loadVoteDetail(voteId,
        // optionId) reloads the vote, so optionId also becomes the position passed to
        // onVoteLoaded. voteId is not sent with the vote itself.
        CommunityRepository().voteOption(actionId, optionId)
                .subscribe(object : ResultSubscriber<Any>(view?.subscriber) {
                    // A successful vote triggers a second request, and that reload's result or
                    // failure is what reaches the view. This means both a vote failure and a
                    // reload failure arrive at onVoteError.
                    override fun onSuccess(t: Any) {
                        if (!isViewAlive()) {
                            return
                        }
                        //重新加载
                        loadVoteDetail(voteId, optionId)
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.onVoteError(code, msg)
                    }

                })
    }

    //点赞
    override fun likeAction(actionId: Int, voteId: Int, optionId: Int) {
        // The request carries the constant 1 and voteId; actionId and optionId are not sent.
        CommunityRepository().addLike(1, voteId)
                .subscribe(object : ResultSubscriber<Int>(view?.subscriber) {

                    // A successful like has no view callback. Only failures reach the view,
                    // through onLikeError.
                    override fun onSuccess(t: Int?) {
                        if (!isViewAlive()) {
                            return
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.onLikeError(code, msg)
                    }
                })
    }

    override fun cancelLikeAction(actionId: Int, voteId: Int, optionId: Int) {
        // This mirrors likeAction but calls cancelLike, and failures also go to onLikeError.
        CommunityRepository().cancelLike(1, voteId)
                .subscribe(object : ResultSubscriber<Int>(view?.subscriber) {

                    override fun onSuccess(t: Int?) {
                        if (!isViewAlive()) {
                            return
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.onLikeError(code, msg)
                    }
                })
    }

    //action详情
    override fun loadVoteDetail(voteId: Int, position: Int) {
        // position is used twice: it is sent to getVoteDetail2 along with voteId, and it is
        // returned unchanged to onVoteLoaded.
        CommunityRepository().getVoteDetail2(voteId, position)
                .subscribe(object : ResultSubscriber<VoteDetail>(view?.subscriber) {
                    override fun onSuccess(t: VoteDetail) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.onVoteLoaded(t, position)
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.onVoteError(code, msg)
                    }

                })
    }

    override fun loadStar(starId: Int) {
        // view!! is evaluated while the subscriber is built, so this method needs a view attached
        // when it is called. On success the result is passed on with t!!, so a null result throws
        // instead of reaching onStarLoaded.
        StarRepository().getStarResult(starId)
                .subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view!!.subscriber) {
                    override fun onSuccess(t: StarListDetail.ResultEntity?) {
                        if (!isViewAlive()) {
                            return
                        }
                        view!!.onStarLoaded(t!!)
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (!isViewAlive()) {
                            return
                        }
                        view!!.onStarError(code, msg)
                    }
                })
    }

    override fun loadHotActivity(activityId: Int) {
        // This follows the same pattern as loadStar, but a null activity is passed straight
        // through to onActivityLoaded, and failures go to onNoticeText.
        SchoolActivityService().queryHotActivity(activityId).subscribe(object : ResultSubscriber<HotActivityBean>(view!!.subscriber) {
            override fun onSuccess(t: HotActivityBean?) {
                if (!isViewAlive()) {
                    return
                }
                view!!.onActivityLoaded(t)
            }

            override fun onFailure(code: Int, msg: String) {
                if (!isViewAlive()) {
                    return
                }
                view!!.onNoticeText(code, msg)
            }
        })
    }

    /**
     * Only dynamicId is sent. The raw success body, which may be null, goes to onObjectLoaded, and
     * a null failure message becomes an empty string for onDeleteError.
     */
    override fun deleteAction(actionId: Int, dynamicId: Int) {
        CommunityRepository().deleteDynamic(dynamicId).subscribe(object : ResultSubscriber<Any>(view?.subscriber) {
            override fun onSuccess(t: Any?) {
                if (!isViewAlive()) {
                    return
                }
                view?.onObjectLoaded(t)
            }

            override fun onFailure(code: Int, msg: String?) {
                if (!isViewAlive()) {
                    return
                }
                view?.onDeleteError(code, msg ?: "")
            }
        })
    }
}
