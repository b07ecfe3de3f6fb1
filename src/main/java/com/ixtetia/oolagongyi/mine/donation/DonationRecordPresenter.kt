/*
 * Fetches donation records and the supported-bean total from UserRepository and routes each result
 * to the view. A request is made only while a view is held, and each callback checks hasReference
 * again, because the view may be gone by the time the response arrives. Page 1 results or errors
 * go to the show/failed callbacks and later pages to the append callbacks, so the view can tell a
 * refresh from a load-more. Both subscriptions are given the view's subscriber, which the activity
 * supplies as its CompositeDisposable.
 */
package com.ixtetia.oolagongyi.mine.donation

import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.DonateInformation
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class DonationRecordPresenter : DonationRecordContract.Presenter() {

    private val model by lazy { UserRepository() }

    override fun loadRecords(page: Int, size: Int) {
        if (hasReference()) {
            model.getDonateInfos(page, size).subscribe(object : ResultSubscriber<ResultList<DonateInformation?>>(reference?.subscriber) {
                override fun onSuccess(result: ResultList<DonateInformation?>?) {
                    if (hasReference()) {
                        val list = result?.list
                        // A missing page count falls back to 1, so the result is treated as a
                        // single page.
                        val pageMax = result?.pages ?: 1
                        // Only page 1 replaces the list; any other page number extends it.
                        if (page == 1) {
                            reference?.showRecords(pageMax, list)
                        } else {
                            reference?.appendRecords(pageMax, list)
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    if (hasReference()) {
                        // Errors are split by page in the same way as results, so a load-more
                        // failure does not clear records already shown.
                        if (page == 1) {
                            reference?.onRecordsFailed(code, msg)
                        } else {
                            reference?.onAppendFailed(code, msg)
                        }
                    }
                }
            })
        }
    }

    override fun loadBeanNum() {
        if (hasReference()) {
            model.getBusinessInfoBean().subscribe(object : ResultSubscriber<UserInformation.BusinessInfoBean?>(reference?.subscriber) {

                override fun onSuccess(result: UserInformation.BusinessInfoBean?) {
                    // A null result or a null bean field both show as 0.
                    if (hasReference()) { reference?.showBeanNum(result?.supportProjectOolaBeans ?: 0) }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) { reference?.onBeanNumFailed(code, msg) }
                }
            })
        }
    }

}
