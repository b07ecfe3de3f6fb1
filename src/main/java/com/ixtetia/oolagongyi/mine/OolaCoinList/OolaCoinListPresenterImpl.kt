/*
 * Presenter for the CreditLogView contract; it fetches credit log pages and the user's information
 * from repositories and forwards each result to the view. The page number picks the route: page 1
 * goes to refreshRecords or showRefreshError, and any other page to loadMoreRecords or
 * showLoadMoreError. Each entry point and each callback first checks hasReference, so nothing is
 * requested or delivered once the view is no longer held.
 */
package com.ixtetia.oolagongyi.mine.OolaCoinList

import com.ixtetia.oolagongyi.api.RecordRepository
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.OolaRecord
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class OolaCoinListPresenterImpl : OolaCoinListContract.CreditLogPresenter() {

    /**
     * Both repositories are created on first use.
     */
    private val userInfoService by lazy { UserRepository() }
    private val creditLogService by lazy { RecordRepository() }

    override fun loadRecords(pageIndex: Int, pageSize: Int) {
        if (!hasReference()) {
            return
        }

        // The log type is fixed here instead of passed in, and the view's subscriber is handed to
        // ResultSubscriber along with the request.
        creditLogService.getRecords(pageIndex, pageSize, "userCreditLogs")
            .subscribe(object : ResultSubscriber<ResultList<OolaRecord>?>(reference?.getSubscriber()) {
                override fun onSuccess(t: ResultList<OolaRecord>?) {
                    // A null result is reported as an error, so a refresh or load-more still ends.
                    t ?: return onError(0, "数据异常,请稍后重试")
                    if (!hasReference()) {
                        return
                    }

                    // Page 1 replaces the list, so it goes to refreshRecords; page 3, for example,
                    // goes to loadMoreRecords with the same pages total.
                    if (pageIndex == 1) {
                        reference?.refreshRecords(t.list, t.pages)
                    } else {
                        reference?.loadMoreRecords(t.list, t.pages)
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (!hasReference()) {
                        return
                    }

                    if (pageIndex == 1) {
                        reference?.showRefreshError(code, message)
                    } else {
                        reference?.showLoadMoreError(code, message)
                    }
                }
            })
    }

    override fun loadUserInfo() {
        if (!hasReference()) {
            return
        }

        userInfoService.userInformation
            .subscribe(object : ResultSubscriber<UserInformation?>(reference?.getSubscriber()) {
                override fun onSuccess(t: UserInformation?) {
                    if (!hasReference()) {
                        return
                    }

                    // A null result is passed on as is, since CreditLogView accepts a null
                    // UserInformation.
                    reference?.showUserInfo(t)
                }

                override fun onError(code: Int, message: String) {
                    if (!hasReference()) {
                        return
                    }

                    reference?.showUserInfoError(code, message)
                }
            })
    }
}
