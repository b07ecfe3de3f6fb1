/*
 * Declares two view and presenter pairs for the bean record screen. OolaCoinListView has one
 * combined error call and one records call, leaving the view to tell refresh from load-more.
 * CreditLogView has separate refresh and load-more callbacks that carry the total page count. Each
 * presenter holds its view through WeakReferenceHolder, and each view exposes a subscriber holder
 * for the presenter's requests.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.ixtetia.oolagongyi.comm.beans.UserInformation

interface OolaCoinListContract {

    interface OolaCoinListView : SubscriberHolder {

        //显示出错误信息
        fun showError(code: Int, message: String)

        //显示奖励列表
        fun showRecords(list: List<OolaRecord>?)

        fun showUserInfo(infor: UserInformation)

        fun showMessage(code: Int, message: String)
    }

    abstract class OolaCoinListPresenter : WeakReferenceHolder<OolaCoinListView>() {

        abstract fun loadRecords(pageIndex: Int, pageSize: Int, logType: String)

        abstract fun loadUserInfo()
    }


    /**
     * Unlike OolaCoinListView, user info may arrive as null here, and its failure has its own
     * callback.
     */
    interface CreditLogView : SubscriberHolder {

        /**
         * 下拉刷新，加载第一页记录
         */
        fun refreshRecords(list: List<OolaRecord>?, totalPage: Int)

        /**
         * 上拉加载更多，添加记录
         */
        fun loadMoreRecords(list: List<OolaRecord>?, totalPage: Int)

        fun showRefreshError(code: Int, message: String?)

        fun showLoadMoreError(code: Int, message: String?)

        fun showUserInfo(infor: UserInformation?)

        fun showUserInfoError(code: Int, message: String?)
    }


    abstract class CreditLogPresenter : WeakReferenceHolder<CreditLogView>() {
        abstract fun loadRecords(
            pageIndex: Int, pageSize: Int
        )

        abstract fun loadUserInfo()
    }

}
