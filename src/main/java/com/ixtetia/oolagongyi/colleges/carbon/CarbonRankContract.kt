/*
 * Defines how the carbon ranking screen and its presenter talk: the view takes header entries, the
 * remaining list, appended pages, and separate first-screen and load-more errors.
 */
package com.ixtetia.oolagongyi.colleges.carbon

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool

interface CarbonRankContract {

  interface RankView : SubscriberHolder {

    // 显示头部的前几名
    fun showTopList(list:  List<RecycleSchool>?)
    // 显示更多数据
    fun appendList(page: Int, list:  List<RecycleSchool>?)

    // 首屏错误
    fun showTopError(code: Int, msg: String?)
    // 加载更多错误
    fun showMoreError(code: Int, msg: String?)
    // 显示剩余数据
    fun showRemainder(page: Int, list:  List<RecycleSchool>?)
  }

  abstract class RankPresenter : WeakReferenceHolder<RankView>() {
    /**
     * A type of 1 means a first-screen load.
     */
    abstract fun loadRank(type: Int)
  }
}
