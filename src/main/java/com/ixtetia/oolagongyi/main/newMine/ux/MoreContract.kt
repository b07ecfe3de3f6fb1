/*
 * Declares the view callbacks and presenter loads for user info, recycle orders, actions, medals
 * and a points figure. Here the presenter extends BasePresenter directly and the view is a
 * SubscriberHolder, so unlike MineActionContract there are no like, vote or delete operations.
 */
package com.ixtetia.oolagongyi.main.newMine.ux

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction

interface MoreContract {

    interface MoreView : SubscriberHolder {

        fun showRecycleOrdersError(code: Int, msg: String?)
        fun showActionsError(code: Int, msg: String?)

        fun showUserInfo(userInformation: UserInformation?, isRefresh: Boolean)

        fun showRecycleOrders(list: List<RecycleOrderInfo>, pages: Int)

        /**
         * sum is the number of medals and lightUP the total of their isLightUp values, as computed
         * in MorePresenterImpl.loadMedals.
         */
        fun showMedals(medals: List<Medal>?, sum:Int, lightUP: Int)
        fun showPoints(num: Int)

        fun showUserInfoError(code: Int, msg: String?)
        /**
         * MorePresenterImpl also routes failures of the coupon count request here.
         */
        fun showStarError(code: Int, msg: String?)
        fun showActions(list: List<NewAction>)
        fun showMedalsError(code: Int, msg: String?)
    }

    abstract class MorePresenter<V> : BasePresenter<V, Destroyable>() {
        abstract fun loadUserInfo(isRefresh: Boolean)
        abstract fun loadRecycleOrders(pageSize: Int, page: Int)
        abstract fun loadActions(userId: Int, pageNum: Int, pageSize: Int)
        abstract fun loadMedals()
    }

}
