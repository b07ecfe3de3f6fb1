/*
 * Fetches one bonus withdrawal record from the repository and passes the result or the error code
 * and message to the attached detail view. The view is checked on entry and again inside each
 * callback, because it can detach while the request is running.
 */
package com.ixtetia.oolagongyi.bonus.detail

import com.ixtetia.oolagongyi.api.BonusRepository
import com.ixtetia.oolagongyi.bonus.BonusContract
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyDetail
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class WithdrawBonusDetailPresenter : BonusContract.BonusDetailPresenter(){

    private val model : BonusRepository by lazy { BonusRepository() }

    override fun loadDetail(recordId: String?) {
        if(hasReference()){
            val view = getReference()
            // A null id is forwarded to the repository unchanged.
            model.fetchBonusApplyDetail(recordId)
                    .subscribe(object : ResultSubscriber<BonusApplyDetail>(view?.getSubscriber()){
                        override fun onSuccess(data: BonusApplyDetail?) {
                            if(hasReference()){
                                getReference()?.showDetail(data)
                            }
                        }

                        override fun onFailure(errorCode: Int, errorInfo: String?) {
                            if(hasReference()){
                                getReference()?.onDetailError(errorCode, errorInfo)
                            }
                        }
                    })
        }
    }
}
