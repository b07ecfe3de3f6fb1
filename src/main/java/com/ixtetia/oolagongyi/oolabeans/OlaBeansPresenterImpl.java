/*
 * Loads the user's bean balance: it fetches user info, caches it in UserManager, passes the credit
 * to the view (0 when no info comes back) and then has the view load the intro page; errors go to
 * the view's onError.
 */
package com.ixtetia.oolagongyi.oolabeans;

import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class OlaBeansPresenterImpl extends OlaBeansContract.BeansPresenter {
    @Override
    public void onStart() {
    }

    @Override
    void loadBeans() {
        // Without an attached view there is nowhere to report to, and no request is made.
        if (getView() == null) {
            return;
        }

        // The subscriber takes the view's composite, so the request is held alongside the view's
        // other subscriptions.
        new UserRepository().getUserInfo().subscribe(new ResultSubscriber<UserInfo>(getView().getSubscriber()) {

            @Override
            protected void onSuccess(UserInfo userInfo) {
                // The view is checked again, since it may have been detached while the request was
                // running.
                if (getView() != null) {
                    if (userInfo != null) {
                        UserManager.getInstance().setUserInfo(userInfo);
                        getView().setBeans(userInfo.getCredit());
                    } else {
                        getView().setBeans(0);
                    }
                    getView().loadUrl("file:///android_asset/web/web_my_oola_beans_exp.html");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (getView() != null) {
                    getView().onError(code, msg);
                }
            }
        });
    }

    @Override
    public OlaBeansContract.BeansModel getModel() {
        return null;
    }
}
