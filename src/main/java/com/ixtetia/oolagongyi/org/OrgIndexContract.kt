/*
 * Declares the organization index screen's contract. The view receives up to two single
 * organizations, project and gift lists, or a load error code and message. The presenter base type
 * is parameterised on that view and exposes one load call that produces them.
 */
package com.ixtetia.oolagongyi.org

import com.ixtetia.oolagongyi.bean.Organization
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder

interface OrgIndexContract {

    interface OrgIndexView : SubscriberHolder {

        fun showFirstOrganization(organization: Organization?)

        fun showSecondOrganization(organization: Organization?)

        fun showLoveProjects(organizationList: MutableList<Organization>?)

        fun showLoveGifts(organizationList: MutableList<Organization>?)

        fun showLoadError(code: Int, error: String?)
    }

    abstract class OrgIndexPresenter : WeakReferenceHolder<OrgIndexView>() {

        abstract fun loadIndexData(
            id: Int,
            projectOrderBy: String,
            giftOrderBy: String,
            pageNo: Int,
            pageSize: Int
        )
    }
}
