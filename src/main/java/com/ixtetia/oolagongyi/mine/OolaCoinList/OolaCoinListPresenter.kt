/*
 * Fetches paged records and the current user's information from the repositories and passes each
 * result to the attached view. Each request builds a ResultSubscriber from the view's subscriber.
 * Every callback checks hasReference() before it calls reference.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList

import com.ixtetia.oolagongyi.api.RecordRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class OolaCoinListPresenter : OolaCoinListContract.OolaCoinListPresenter() {

    /**
     * A new RecordRepository is made on each call, and page, pageSize and tag go through
     * unchanged. On success only the inner list of the ResultList reaches showRecords, and that
     * list is null when the result itself is null.
     */
    override fun loadRecords(page: Int, pageSize: Int, tag: String) {
        RecordRepository()
                .getRecords(page, pageSize, tag)
                .subscribe(object : ResultSubscriber<ResultList<OolaRecord>>(reference?.subscriber) {
                    override fun onSuccess(list: ResultList<OolaRecord>?) {
                        if (hasReference()) {
                            reference?.showRecords(list?.list)
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        if (hasReference()) {
                            reference?.showError(code, error)
                        }
                    }
                })
    }

    override fun loadUserInfo() {
        UserRepository()
                .userInformation
                .subscribe(object : ResultSubscriber<UserInformation>(reference?.subscriber) {
                    override fun onSuccess(information: UserInformation?) {
                        if (hasReference()) {
                            // A successful response with no body goes to showError with code 0 and
                            // an empty message, so the view handles it like a failed request.
                            if (information == null) {
                                reference?.showError(0, "")
                            } else {
                                reference?.showUserInfo(information)
                            }
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        if (hasReference()) {
                            reference?.showError(code, error)
                        }
                    }

                })
    }
}
