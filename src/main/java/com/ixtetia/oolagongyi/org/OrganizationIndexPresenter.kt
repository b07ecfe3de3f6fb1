/*
 * Fetches the organization index payload in one call and hands its parts to the attached view: the
 * first two organizations separately, then the project and gift lists. Failures go to
 * showLoadError.
 */
package com.ixtetia.oolagongyi.org

import com.ixtetia.oolagongyi.api.InstitutionApi
import com.ixtetia.oolagongyi.bean.OrgAllDataBean
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
description :机构首页data
 */
class OrganizationIndexPresenter : OrgIndexContract.OrgIndexPresenter() {

    override fun loadIndexData(
        id: Int,
        projectOrderBy: String,
        giftOrderBy: String,
        pageNo: Int,
        pageSize: Int
    ) {
        // No request is made when hasReference() is false, so a call with no attached view does
        // nothing.
        if (hasReference()) {
            InstitutionApi()
                .fetchOrganizationAll(id, projectOrderBy, giftOrderBy, pageNo, pageSize)
                .subscribe(object : ResultSubscriber<OrgAllDataBean?>(reference?.subscriber) {

                    override fun onSuccess(bean: OrgAllDataBean?) {
                        // Checked again because the view can detach while the request is pending;
                        // a null bean updates nothing.
                        if (hasReference() && bean != null) {
                            val view = reference
                            val organizationList = bean.organizationList
                            if (organizationList != null) {
                                // An empty list shows neither organization, and a single entry
                                // shows only the first.
                                if (organizationList.isNotEmpty()) {
                                    view?.showFirstOrganization(organizationList[0])
                                }
                                if (organizationList.size > 1) {
                                    view?.showSecondOrganization(organizationList[1])
                                }
                            }
                            val loveProjectResultList = bean.loveProjectResultList
                            val loveProjectList = loveProjectResultList?.list
                            // Lists are forwarded even when null, so the view receives null for a
                            // missing section.
                            view?.showLoveProjects(loveProjectList)
                            val loveGiftResultList = bean.loveGiftResultList
                            val loveGiftList = loveGiftResultList?.list
                            view?.showLoveGifts(loveGiftList)
                        }
                    }

                    override fun onFailure(code: Int, error: String?) {
                        // Errors are dropped once no view is held.
                        if (hasReference()) {
                            reference?.showLoadError(code, error)
                        }
                    }


                })
        }
    }

}
