/*
 * Implements the bind presenter by calling a fresh UserRepository for each request and sending
 * each outcome to the view held in reference. Both requests subscribe with the view's subscriber.
 * Every callback goes through reference?, so nothing is called when reference is null.
 */
package com.ixtetia.oolagongyi.mine.seting

import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class BindAccountPresenterImpl : BindAccountContract.BindAccountPresenter() {
    override fun sendBindCode(code: String) {
        // Sends the code to bindWeiXin. The raw success result goes unchanged to onBindSuccess,
        // and any error code and message go to showBindError.
        UserRepository().bindWeiXin(code)
                .subscribe(object : ResultSubscriber<Any>(reference?.getSubscriber()) {
                    override fun onSuccess(result: Any?) {
                        reference?.onBindSuccess(result)
                    }

                    override fun onError(code: Int, message: String) {
                        reference?.showBindError(code, message)
                    }

                })
    }

    override fun loadUserInfo() {
        UserRepository().getUserInfo()
                .subscribe(object : ResultSubscriber<UserInfo>(reference?.getSubscriber()) {
                    override fun onSuccess(result: UserInfo?) {
                        // A null user counts as a failure. It is reported through showBindError
                        // with code 0 and a fixed retry message, the same callback that request
                        // errors use.
                        if (result != null) {
                            reference?.onUserInfoLoaded(result)
                        } else {
                            reference?.showBindError(0, "数据异常,请稍后重试")
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        reference?.showBindError(code, message)

                    }

                })
    }


}
