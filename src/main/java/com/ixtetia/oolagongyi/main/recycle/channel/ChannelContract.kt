/*
 * Defines what passes between the recycle channel screen and its presenter. The view receives
 * orders, channel detail, carbon data, a banner image, product categories and errors. The
 * presenter base declares the loads that feed those calls and keeps the view through
 * WeakReferenceHolder.
 */
package com.ixtetia.oolagongyi.main.recycle.channel

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonAchievement
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics

interface ChannelContract {
  interface ChannelView : SubscriberHolder {
    fun showOrders(page: Int, totalPage: Int, recycleOrders: List<RecycleOrderInfo>?)

    fun showChannelDetail(channelDetail: ChannelDetailByChannelCode)

    fun showCarbonAchievement(data: CarbonAchievement?)

    fun showCarbonStatistics(data: CarbonStatistics?)

    fun showBannerImage(data: ImageBean?)

    fun showOrdersError(code: Int, msg: String?)

    /**
     * First-page results and errors have their own callbacks, separate from showOrders and
     * showOrdersError, which serve later pages.
     */
    fun showFirstPageOrders(totalPage: Int, recycleOrders: List<RecycleOrderInfo>?)

    fun showProductCategories(recycleProductCat: List<RecycleProductCat>?)

    fun showFirstPageError(code: Int, msg: String?)

    fun showError(code: Int, msg: String)
  }

  /**
   * Subclasses reach the view only through the holder, so the view may already be released while a
   * request is still running.
   */
  abstract class ChannelPresenterBase : WeakReferenceHolder<ChannelView>() {
    abstract fun loadRecycleOrders(page: Int, size: Int, channelCode: String)

    abstract fun loadCarbonAchievement(channelCode: String)

    abstract fun loadProductCategories(parentCode: String?, channelCode: String?)

    abstract fun loadChannelDetail(channelCode: String)

    abstract fun loadCarbonStatistics(channelCode: String)
  }
}
