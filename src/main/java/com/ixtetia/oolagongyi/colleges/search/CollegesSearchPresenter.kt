/*
 * Runs keyword searches for the result fragment through SchoolActivityService and hands the list
 * or the error to the view. Liveness is checked before the request starts and again in each
 * callback, because the fragment may be detached while the request is still pending.
 */
package com.ixtetia.oolagongyi.colleges.search

import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 *@description:关键字搜索高校
 */
class CollegesSearchPresenter : CollegesSearchContract.SearchPresenter() {

    /**
     * Extends the base liveness check with the fragment's own isActive, which is based on isAdded.
     */
    override fun isViewAlive() = super.isViewAlive() && view.isActive()

    private val service: SchoolActivityService by lazy {
        SchoolActivityService()
    }

    override fun search(keyword: String) {
        if (isViewAlive()) {
            // The subscriber is registered with the view's CompositeDisposable.
            service.searchRecycleSchools(keyword).subscribe(object : ResultSubscriber<MutableList<RecycleSchool>>(
                    view.subscriber) {
                override fun onSuccess(t: MutableList<RecycleSchool>?) {
                    if (isViewAlive()) {
                        view.showResults(t)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (isViewAlive()) {
                        view.showError(code, msg)
                    }
                }
            })
        }
    }
}
