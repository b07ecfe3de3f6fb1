/*
 * Declares the presenter and view pairs for a school information screen and a colleges home
 * screen. Each presenter holds its view through WeakReferenceHolder, and each load method reports
 * back through the matching view callbacks. Views extend SubscriberHolder, which supplies the
 * subscriber that presenters pass when they subscribe to requests.
 */
package com.ixtetia.oolagongyi.colleges

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation

interface CollegesContract {
    interface InformationView : SubscriberHolder {
        fun showInformationError(code: Int, msg: String?)
        fun showInformation(information: SchoolInformation?)
    }

    /**
     * loadInformation ends in either showInformation or showInformationError on the held
     * InformationView.
     */
    abstract class InformationPresenter : WeakReferenceHolder<InformationView>() {
        abstract fun loadInformation(schoolId: Int?)
    }

    /**
     * Paged activities have separate first-page and later-page callbacks, so the list can be
     * replaced on first load and appended afterwards. Banner images arrive one index at a time
     * after showBanners.
     */
    interface CollegesView : SubscriberHolder {
        fun showActivitiesError(code: Int, message: String?)
        fun showActivities(page: Int, list: List<SchoolActivity>?)
        fun showBannerImage(index: Int, activity: ImageBean?)
        fun showBanners(banners: List<Banner>?)
        fun showRecycleSchools(list: List<RecycleSchool>?)
        fun showRecycleSchool(school: RecycleSchool?)
        fun showStatistics(statistics: SchoolHomeStatistics?)
        fun showMoreActivitiesError(code: Int, message: String?)
        fun appendActivities(page: Int, list: List<SchoolActivity>?)
        fun showStatisticsError(code: Int, msg: String?)
    }

    abstract class CollegesPresenter : WeakReferenceHolder<CollegesView>() {
        abstract fun loadActivities(page: Int, pageSize: Int)
        abstract fun loadBanners()
        abstract fun loadRecycleSchool()
        abstract fun loadRecycleSchools()
        abstract fun loadStatistics()
    }
}
