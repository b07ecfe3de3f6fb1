/*
 * Sends the bean to StarFanClubRepository.createFanGroup and passes the outcome to the held view
 * as onAddSuccess or onError.
 */
package com.ixtetia.oolagongyi.star.fans.add

import com.ixtetia.oolagongyi.api.StarFanClubRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class FansAddPresenter : FansAddContract.Presenter() {
    override fun submit(bean: FansAddBeanOne) {
        StarFanClubRepository().createFanGroup(bean)
                .subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
                    override fun onSuccess(data: Any?) {
                        if (hasReference()) {
                            reference?.onAddSuccess()
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            // A null message reaches the view as an empty string, because
                            // View2.onError takes a non-null String.
                            reference?.onError(code, message ?: "")
                        }
                    }
                })
    }

}
