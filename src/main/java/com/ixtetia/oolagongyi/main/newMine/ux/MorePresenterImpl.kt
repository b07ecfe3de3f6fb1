/*
 * Presenter that loads user info, recycle orders, actions and medals, passing each result to the
 * view only while isViewAlive or isViewAttached holds. loadUserInfo also starts loadPoints without
 * waiting for the user info result, so showUserInfo and showPoints reach the view independently.
 * The coupon service is created once, lazily, and then reused, whereas the other repositories are
 * created on each call.
 */
package com.ixtetia.oolagongyi.main.newMine.ux

import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class MorePresenterImpl<V> : MoreContract.MorePresenter<MoreContract.MoreView>() {

    /**
     * Created on first use by loadPoints and kept for the presenter's lifetime.
     */
    private val service by lazy { CouponRepository() }

    public override fun onStart() {

    }

    override fun loadUserInfo(isRefresh: Boolean) {
        UserRepository().getUserInformation().subscribe(object : ResultSubscriber<UserInformation>(view.subscriber) {
            override fun onSuccess(information: UserInformation?) {
                if (isViewAlive) view.showUserInfo(information, isRefresh)
            }

            override fun onError(code: Int, msg: String) {
                if (isViewAlive) view.showUserInfoError(code, msg)
            }
        })
        // Points are requested whether or not the user info request succeeds.
        loadPoints()
    }

    private fun loadPoints() {
        // Returns before touching service, so the lazy CouponRepository is not created once the
        // view is gone.
        if (!isViewAlive) return
        // The coupon count is shown as points. Its failure goes to showStarError, because MoreView
        // has no error callback for points.
        service.loadMyCouponNum().subscribe(object : ResultSubscriber<Int>(view?.subscriber) {
            override fun onSuccess(bean: Int) {
                if (!isViewAlive) return
                view?.showPoints(bean)
            }

            override fun onError(code: Int, msg: String?) {
                if (!isViewAlive) return
                view?.showStarError(code, msg)
            }
        })
    }

    /**
     * Same flow as in MinePresenterImpl: a null list becomes showRecycleOrdersError with code 0
     * and the fixed network-error text.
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
     * A null action list is likewise reported as showActionsError with code 0.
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
     * Counts the medals and adds up each medal's isLightUp() value, then passes the list, count
     * and total to showMedals. E.g. three medals whose values are 1, 0 and 1 give sum 3 and
     * lightUp 2, and a null list gives showMedals(null, 0, 0).
     */
    override fun loadMedals() {
        UserRepository().getMedalList().subscribe(object : ResultSubscriber<List<Medal>?>(view?.subscriber) {
            override fun onSuccess(beans: List<Medal>?) {
                if (isViewAlive) {
                    var lightUp = 0
                    val sum = beans?.size ?: 0
                    beans?.forEach {
                        lightUp += it.isLightUp()
                    }
                    view?.showMedals(beans, sum, lightUp)
                }
            }

            override fun onError(code: Int, msg: String?) {
                if (isViewAlive) {
                    view?.showMedalsError(code, msg)
                }
            }
        })
    }


    /**
     * No model backs this presenter, so getModel returns null.
     */
    public override fun getModel(): Destroyable? = null

}
