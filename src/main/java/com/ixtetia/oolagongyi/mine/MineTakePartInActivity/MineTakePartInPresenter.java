/*
 * Loads the user's business info from UserRepository and forwards it to the view, but only while
 * the view is still attached. A non-null result goes to showBusinessInfo; a null result or a
 * request error goes to showBusinessInfoError, with code 0 and an empty message for null.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class MineTakePartInPresenter extends MineTakePartInContract.MineTakePartInBasePresenter{
    @Override
    public void onStart() {

    }

    @Override
    public void loadBusinessInfo() {
        // The subscriber is given the view's CompositeDisposable, so getView() must return the
        // view when this is called.
        new UserRepository().getBusinessInfoBean().subscribe(new ResultSubscriber<UserInformation.BusinessInfoBean>(getView().getSubscriber()){

            @Override
            protected void onSuccess(UserInformation.BusinessInfoBean o) {
                if (isViewAttached()){
                    if (o != null) {
                        getView().showBusinessInfo(o);
                    } else {
                        getView().showBusinessInfoError(0, "");
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()){
                    getView().showBusinessInfoError(code, msg);
                }
            }
        });
    }

    @Override
    public Destroyable getModel() {
        return null;
    }
}
