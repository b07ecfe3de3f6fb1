/*
 * Fetches one page of donations from DonationRepository and reports it to the weakly held view. It
 * chooses the first-page or load-more callback by whether page equals 1.
 */
package com.ixtetia.oolagongyi.donation

import com.ixtetia.oolagongyi.api.DonationRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class DonationListPresenter : DonationContract.DonationPresenter() {

    private val repository by lazy { DonationRepository() }

    override fun loadDonations(page: Int, pageSize: Int) {
        // hasReference is checked before subscribing and again in each callback, because the view
        // may be gone by the time the reply arrives.
        if (hasReference()) {
            val view = reference
            repository.loadDonationList(page, pageSize).subscribe(object :
                ResultSubscriber<ResultList<Donation>>(view?.getSubscriber()) {
                override fun onSuccess(t: ResultList<Donation>?) {
                    if (hasReference()) {
                        // A null result makes no callback at all, so the view's loading state is
                        // not updated.
                        t?.let {
                            if (page == 1) {
                                // The first argument is the result's pages value, not the
                                // requested page.
                                reference?.onFirstPageLoaded(it.pages, it.list)
                            } else {
                                reference?.onMoreLoaded(it.pages, it.list)
                            }
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        if (page == 1) {
                            reference?.onFirstPageError(code, msg)
                        } else {
                            reference?.onMoreError(code, msg)
                        }
                    }
                }
            })
        }
    }
}
