/*
 * Declares the contract between the colleges screen and its presenter. The view receives loaded
 * data through its show methods and failures through its on…Error methods. The presenter base
 * declares one load request per kind of data, and each request ends in one of those callbacks. The
 * presenter base is a WeakReferenceHolder of the view, and the view is a SubscriberHolder whose
 * subscriber the presenter hands to each request.
 */
package com.ixtetia.oolagongyi.colleges.index

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation

interface CollegesContract {

    interface CollegesView : SubscriberHolder {

        fun showBanners(list: List<Banner>?)

        /**
         * The position is the banner's index in the list given to showBanners, so each image can
         * be matched to its banner.
         */
        fun showBannerImage(position: Int, bean: ImageBean?)

        fun showChannelDetail(detail: ChannelDetailByChannelCode)

        fun onBannersError(code: Int, message: String?)

        fun onChannelError(code: Int, message: String)

        fun showProductCats(list: List<RecycleProductCat>?)

        /**
         * Only page 1 reaches this method, with the pages value from the response; later pages go
         * to showOrdersPage instead.
         */
        fun showFirstPageOrders(pages: Int, list: List<RecycleOrderInfo>?)

        fun showOrdersPage(page: Int, total: Int, list: List<RecycleOrderInfo>?)

        fun onFirstOrdersError(code: Int, message: String?)

        fun onOrdersPageError(code: Int, message: String?)

        fun showSchoolDetail(detail: SchoolDetail?)

        fun onSchoolDetailError(code: Int?, message: String?)

        fun showSchoolInformation(list: List<SchoolInformation>?)

        fun showCarbonStatistics(statistics: CarbonStatistics?)

        fun showHomeImage(bean: ImageBean?)
    }

    abstract class CollegesPresenterBase : WeakReferenceHolder<CollegesView>() {

        abstract fun loadBanners(page:Int?)
        abstract fun loadChannelDetail(channelCode: String?)

        abstract fun loadProductCats(parentCode: String?, childCode: String?)

        abstract fun loadRecycleOrders(page: Int, pageSize: Int, keyword: String?)

        abstract fun loadSchoolDetail(schoolId: Int?)

        abstract fun loadSchoolInformation(schoolId: Int?)

        abstract fun loadCarbonStatistics(schoolId: String?)
    }

}
