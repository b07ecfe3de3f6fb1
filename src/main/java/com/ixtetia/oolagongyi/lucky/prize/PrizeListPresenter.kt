/*
 * Loads one page of the winning list and sends the result to the view: page 1 fills or fails the
 * whole list, while later pages are appended or report an append error, so a failed further page
 * is told apart from a failed first load.
 */
package com.ixtetia.oolagongyi.lucky.prize

import com.ixtetia.oolagongyi.api.PrizeRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class PrizeListPresenter : MyPrizeContract.PrizeListPresenter() {
    private val apiLazy = lazy { PrizeRepository() }
    private val api by apiLazy

    override fun loadGifts(p: Int, pSize: Int) {
        if (!hasReference()) {
            return
        }
        // The view's subscriber is handed to the request, and the reference is checked again in
        // each callback because the response arrives after this method has returned.
        api.fetchWinningListPage(p, pSize).subscribe(object : ResultSubscriber<ResultList<WinningInfo>>(reference?.subscriber) {
            override fun onError(code: Int, msg: String?) {
                if (hasReference()) {
                    if (p == 1) {
                        reference?.showListError(code, msg)
                    } else {
                        reference?.showAppendError(code, msg)
                    }
                }
            }

            override fun onSuccess(info: ResultList<WinningInfo>?) {
                // A null body is dropped without calling the view.
                if (hasReference() && info != null) {
                    if (p == 1) {
                        reference?.showWinningInfos(info.pages, info.list)
                    } else {
                        reference?.appendWinningInfos(info.pages, info.list)
                    }
                }
            }
        })
    }
}
