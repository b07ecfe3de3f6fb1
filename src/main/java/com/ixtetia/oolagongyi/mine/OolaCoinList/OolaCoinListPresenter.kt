package com.ixtetia.oolagongyi.mine.OolaCoinList

import com.ixtetia.oolagongyi.api.RecordRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class OolaCoinListPresenter : OolaCoinListContract.OolaCoinListPresenter() {

    override fun loadRecords(page: Int, pageSize: Int, tag: String) {
        RecordRepository()
                .getRecords(page, pageSize, tag)
                .subscribe(object : ResultSubscriber<ResultList<OolaRecord>>(view?.subscriber) {
                    override fun onSuccess(list: ResultList<OolaRecord>?) {
                        // The response can arrive after the view is detached, so every callback
                        // checks attachment before touching the view.
                        if (isViewAttached) {
                            // The inner list may be null and is passed on unchanged; showRecords
                            // must accept null.
                            view?.showRecords(list?.list)
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        if (isViewAttached) {
                            view?.showError(code, error)
                        }
                    }
                })
    }

    override fun loadUserInfo() {
        UserRepository()
                .userInformation
                .subscribe(object : ResultSubscriber<UserInformation>(view?.subscriber) {
                    override fun onSuccess(information: UserInformation?) {
                        if (isViewAttached) {
                            // A success with no body is reported through showError with code 0 and
                            // an empty message, so the view handles it as a failure.
                            if (information == null) {
                                view?.showError(0, "")
                            } else {
                                view?.showUserInfo(information)
                            }
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        if (isViewAttached) {
                            view?.showError(code, error)
                        }
                    }

                })
    }
}
