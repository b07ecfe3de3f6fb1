/*
 * Presenter that runs each request on a fresh repository or service instance, subscribes with a
 * ResultSubscriber built from the view's subscriber, and routes the outcome to the view. Every
 * callback checks isViewAlive or isViewAttached before touching the view, so a response that
 * arrives after that check fails is dropped. List loads treat a missing list as an error with code
 * 0 and a fixed network-error message. The presenter holds no fields, and submitVote is the only
 * method that chains into another request.
 */
package com.ixtetia.oolagongyi.main.newMine.action

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class MinePresenterImpl<V> : MineActionContract.MinePresenter<MineActionContract.MineView>() {


    /**
     * No model object backs this presenter, so getModel has nothing to return.
     */
    public override fun getModel(): Destroyable? = null

    /**
     * Starts no request; each load runs only when its method is called.
     */
    public override fun onStart() {

    }

    /**
     * Fetches user information and hands it, possibly null, to showUserInfo together with the
     * caller's isRefresh flag; failures go to showUserInfoError.
     */
    override fun loadUserInfo(isRefresh: Boolean) {
        UserRepository().getUserInformation().subscribe(object : ResultSubscriber<UserInformation>(view.subscriber) {
            override fun onSuccess(information: UserInformation?) {
                if (isViewAlive) view.showUserInfo(information, isRefresh)
            }

            override fun onError(code: Int, msg: String) {
                if (isViewAlive) view.showUserInfoError(code, msg)
            }
        })
    }

    /**
     * Sends a like for businessId. A success needs no view update, while a failure is reported
     * through onLikeError so the view can react.
     */
    override fun likeAction(type: Int, businessId: Int, status: Int) {
        CommunityRepository().addLike(1, businessId)
                .subscribe(object : ResultSubscriber<Int>(view.subscriber) {
                    override fun onSuccess(bean: Int) {
                        if (isViewAttached) {
                            // the view needs no update after a successful like
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAttached) {
                            view.onLikeError(code, msg)
                        }
                    }
                })
    }

    /**
     * Mirror of likeAction using cancelLike, with failures going through the same onLikeError
     * path.
     */
    override fun cancelLikeAction(type: Int, businessId: Int, status: Int) {
        CommunityRepository().cancelLike(1, businessId)
                .subscribe(object : ResultSubscriber<Int>(view.subscriber) {
                    override fun onSuccess(bean: Int) {
                        if (isViewAttached) {
                            // the view needs no update after a successful cancel
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAttached) {
                            view.onLikeError(code, msg)
                        }
                    }
                })
    }

    /**
     * Requests one page of recycle orders and passes the list plus its pages value to
     * showRecycleOrders. A successful response whose list is null still ends in
     * showRecycleOrdersError, with code 0 and the fixed network-error text.
     */
    override fun loadRecycleOrders(pageNum: Int, pageSize: Int) {
        UserRepository().getRecycleOrders(pageNum,pageSize, 12).subscribe(object : ResultSubscriber<ResultList<RecycleOrderInfo>>(view.subscriber) {
            override fun onSuccess(resultList: ResultList<RecycleOrderInfo>) {
                if (isViewAttached) {
                    if (null != resultList.list) {
                        view.showRecycleOrders(resultList.list, resultList.pages)
                    } else {
                        view.showRecycleOrdersError(0, "网络异常，请稍后重试")
                    }
                }
            }

            override fun onError(code: Int, msg: String) {
                if (isViewAttached) {
                    view.showRecycleOrdersError(code, msg)
                }
            }
        })
    }

    /**
     * Loads a page of actions for userId; as in loadRecycleOrders, a null list becomes
     * showActionsError with code 0 rather than a showActions call.
     */
    override fun loadActions(userId: Int, pageNum: Int, pageSize: Int) {
        CommunityRepository().getMyActionList(userId, pageNum,3, pageSize).subscribe(object : ResultSubscriber<ResultList<NewAction>>(view.subscriber) {
            override fun onSuccess(actionlist: ResultList<NewAction>) {
                if (isViewAttached) {
                    if (null != actionlist.list) {
                        view.showActions(actionlist.list)
                    } else {
                        view.showActionsError(0, "网络异常，请稍后重试")
                    }
                }
            }

            override fun onError(code: Int, msg: String) {
                if (isViewAttached) {
                    view.showActionsError(code, msg)
                }
            }
        })
    }

    /**
     * Submits the chosen option and, on success, requests fresh vote detail through loadVoteDetail
     * so the view can redraw the vote; failures of either request reach onVoteError.
     */
    override fun submitVote(itemId: Int, position: Int, optionId: Int) {
        CommunityRepository().voteOption(itemId, optionId)
                .subscribe(object : ResultSubscriber<Any>(view.subscriber) {
                    override fun onSuccess(bean: Any?) {
                        if (isViewAlive) {
                            loadVoteDetail(position, optionId)
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) {
                            view.onVoteError(code, msg)
                        }
                    }
                })
    }

    /**
     * Fetches vote detail and passes it to onVoteLoaded, together with position echoed back
     * unchanged.
     */
    override fun loadVoteDetail(itemId: Int, position: Int) {
        CommunityRepository().getVoteDetail2(itemId, position)
                .subscribe(object : ResultSubscriber<VoteDetail>(view.subscriber) {
                    override fun onSuccess(bean: VoteDetail) {
                        if (isViewAlive) {
                            view.onVoteLoaded(bean, position)
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) {
                            view.onVoteError(code, msg)
                        }
                    }
                })
    }


    /**
     * Deletes the entry by id and forwards the raw response object to onObjectLoaded; failures go
     * to onDeleteError.
     */
    override fun deleteAction(type: Int, id: Int) {
        CommunityRepository().deleteDynamic(id).subscribe(object : ResultSubscriber<Any>(view.subscriber) {
            override fun onSuccess(beans: Any?) {
                if (isViewAttached) {
                    view.onObjectLoaded(beans)
                }
            }

            override fun onError(code: Int, msg: String) {
                if (isViewAttached) {
                    view.onDeleteError(code, msg)
                }
            }
        })
    }

    /**
     * Fetches the star result for userId and forwards it to onStarLoaded, or the error to
     * onStarError.
     */
    override fun loadStar(userId: Int) {
        StarRepository().getStarResult(userId)
                .subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view.subscriber) {
                    override fun onSuccess(resultEntity: StarListDetail.ResultEntity) {
                        if (isViewAlive) {
                            view.onStarLoaded(resultEntity)
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        if (isViewAlive) {
                            view.onStarError(code, msg)
                        }
                    }
                })
    }

    /**
     * Queries the hot activity by id; errors are shown through onNoticeText, not through a
     * dedicated error callback.
     */
    override fun loadHotActivity(id: Int) {
        SchoolActivityService().queryHotActivity(id).subscribe(object : ResultSubscriber<HotActivityBean>(view.subscriber) {
            override fun onSuccess(hotActivityBean: HotActivityBean) {
                if (isViewAlive) {
                    view.onActivityLoaded(hotActivityBean)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                if (isViewAlive) {
                    view.onNoticeText(errorCode, errorMessage)
                }
            }
        })

    }
}
