/*
 * Fetches one page of carbon records from UserRepository and passes it to the attached view. It
 * picks the first-page or next-page callback by whether page equals 1. The request starts only
 * while a view reference exists, and its subscriber is built with the view's CompositeDisposable
 * from getSubscriber.
 */
package com.ixtetia.oolagongyi.carbon

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Carbon
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CarbonRecordPresenter : CarbonRecordContract.Presenter() {
    private val api by lazy {
        UserRepository()
    }

    override fun loadPage(page: Int, size: Int) {
        hasReference().also {
            if (it) {
                api.getCarbonList(page, size).subscribe(object : ResultSubscriber<ResultList<Carbon>>(reference?.getSubscriber()) {
                    override fun onSuccess(result: ResultList<Carbon>?) {
                        // The reference is checked again because it can be gone by the time the
                        // response arrives. A null result produces no callback at all.
                        if (hasReference() && result != null) {
                            if (page == 1) {
                                reference?.onFirstPageLoaded(result.list, result.pages)
                            } else {
                                reference?.onNextPageLoaded(result.list, result.pages)
                            }
                        }
                    }

                    // Unlike onSuccess, this relies only on the null-safe call on reference,
                    // without a hasReference check.
                    override fun onFailure(code: Int, msg: String?) {
                        if (page == 1) {
                            reference?.onFirstPageError(code, msg)
                        } else {
                            reference?.onNextPageError(code, msg)
                        }
                    }
                })
            }
        }
    }
}
