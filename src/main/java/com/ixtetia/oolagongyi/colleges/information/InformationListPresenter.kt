/*
 * Loads one page of information for a school and routes the outcome by page number: page 1 counts
 * as a refresh, and any other page counts as a load-more. For example, page 1 succeeding calls
 * onListRefreshed(pages, list), and page 3 failing calls onLoadMoreFailed(code, message). The view
 * reference is checked before the request and again in every callback.
 */
package com.ixtetia.oolagongyi.colleges.information

import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class InformationListPresenter : SchoolInformationContract.ListPresenter() {

    private val apiLazy by lazy { SchoolActivityService() }

    override fun loadList(schoolId: Int?, page: Int, pageSize: Int) {
        if(hasReference()) {
            apiLazy.querySchoolInformationList(schoolId,page,pageSize).subscribe(object : ResultSubscriber<ResultList<SchoolInformation>>(reference?.getSubscriber()){
                override fun onSuccess(result: ResultList<SchoolInformation>?) {
                    if(hasReference()) {
                        // A successful response with a null body triggers no view callback at all,
                        // neither refresh nor append.
                        if (null != result) {
                            // Comparing page with 1 assumes that page numbering starts at 1 in the
                            // callers' paging.
                            if (page == 1) {
                                reference?.onListRefreshed(result.pages,result.list)
                            } else {
                                reference?.onListAppended(result.pages,result.list)
                            }
                        }
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    if(hasReference()) {
                        if (page == 1) {
                            reference?.onRefreshFailed(code,message)
                        } else {
                            reference?.onLoadMoreFailed(code,message)
                        }
                    }
                }
            })
        }
    }

}
