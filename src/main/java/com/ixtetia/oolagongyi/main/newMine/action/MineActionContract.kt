/*
 * Declares the view callbacks and presenter loads for user info, recycle orders and a user's
 * action list, on top of the shared action contract and presenter. MinePresenterImpl implements
 * the presenter and reports each load through the matching show or error method.
 */
package com.ixtetia.oolagongyi.main.newMine.action

import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.newInformation.action.abs.AbstractActionPresenter
import com.ixtetia.oolagongyi.newInformation.action.abs.ActionContract

interface MineActionContract {

    interface MineView : ActionContract {

        fun showRecycleOrdersError(code: Int, msg: String?)
        fun showActionsError(code: Int, msg: String?)

        /**
         * isRefresh is handed back unchanged from loadUserInfo.
         */
        fun showUserInfo(userInformation: UserInformation?, isRefresh: Boolean)

        fun showRecycleOrders(list: List<RecycleOrderInfo>, pages: Int)

        fun showUserInfoError(code: Int, msg: String?)
        fun showActions(list: List<NewAction>)
    }

    abstract class MinePresenter<V> : AbstractActionPresenter<V>() {
        abstract fun loadUserInfo(isRefresh: Boolean)
        abstract fun loadRecycleOrders(pageSize: Int, page: Int)
        abstract fun loadActions(userId: Int, pageNum: Int, pageSize: Int)
    }

}
