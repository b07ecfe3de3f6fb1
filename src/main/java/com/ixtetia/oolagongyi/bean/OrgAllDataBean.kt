/*
 * Groups two paged Organization result lists and a plain Organization list; every field may be
 * null.
 */
package com.ixtetia.oolagongyi.bean

import com.ixtetia.oolagongyi.networks.ResultList

class OrgAllDataBean {
    var loveGiftResultList: ResultList<Organization>? = null
    var loveProjectResultList: ResultList<Organization>? = null
    var organizationList: List<Organization>? = null
}
