/*
 * Fetches pages of bonus apply records and the bonus summary from BonusRepository and passes each
 * outcome to the attached BonusListView. Each request returns early when no view is attached. Each
 * callback checks again, because the view may be detached by the time the response arrives. Every
 * subscriber is built with the view's getSubscriber() container, taken at the moment of the
 * request.
 */
package com.ixtetia.oolagongyi.bonus

import com.ixtetia.oolagongyi.api.BonusRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusBean
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class BonusListPresenterImpl : BonusContract.BonusListPresenter() {

    /**
     * Created on first use, so a presenter that never loads anything never creates a repository.
     */
    private val api by lazy { BonusRepository() }

    override fun loadList(page: Int, size: Int) {
        if (!hasReference()) {
            return
        }
        val imgView = reference
        api.fetchBonusApplyList(page, size)
            .subscribe(object : ResultSubscriber<ResultList<BonusApplyBean>>(imgView?.getSubscriber()) {
                override fun onSuccess(r: ResultList<BonusApplyBean>?) {
                    if (!hasReference() || r == null) {
                        return
                    }
                    // Page 1 replaces the list and any other page is appended; for example, page 3
                    // goes to appendList. A null result is dropped silently.
                    if (page == 1) {
                        reference?.refreshList(r.pages, r.list)
                    } else {
                        reference?.appendList(r.pages, r.list)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    if (!hasReference()) {
                        return
                    }
                    // A failure on page 1 is reported through onListError, and a failure on any
                    // later page through onListLoadFailed.
                    if (page == 1) {
                        reference?.onListError(code, msg)
                    } else {
                        reference?.onListLoadFailed(code, msg)
                    }
                }
            })
    }

    override fun loadBonus() {
        if (!hasReference()) {
            return
        }
        val imgView = reference
        api.fetchBonusInfo()
            .subscribe(object : ResultSubscriber<BonusBean>(imgView?.getSubscriber()) {
                override fun onSuccess(r: BonusBean?) {
                    if (!hasReference()) {
                        return
                    }
                    // Unlike loadList, this forwards a null result to the view.
                    reference?.showBonus(r)
                }

                override fun onFailure(code: Int, msg: String?) {
                    if (!hasReference()) {
                        return
                    }
                    reference?.onBonusError(code, msg)
                }
            })
    }
}
