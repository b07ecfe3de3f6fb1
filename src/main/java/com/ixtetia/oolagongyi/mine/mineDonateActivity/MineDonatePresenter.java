/*
 * Loads donation pages and business info for the donation-record screen. Each call creates a new
 * UserRepository and subscribes with a ResultSubscriber built on the view's disposable container.
 * Results reach the view only while it is still attached. A null donation list or null business
 * info is reported as an error with code 0 and an empty message.
 */
package com.ixtetia.oolagongyi.mine.mineDonateActivity;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class MineDonatePresenter extends MineDonateContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void loadDonates(int page, int size) {
        // getView() is called when the request is made, so the view must be attached at that
        // moment.
        new UserRepository().getDonateInfos(page, size).subscribe(new ResultSubscriber<ResultList<DonateInformation>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<DonateInformation> list) {
                if (isViewAttached()) {
                    List<DonateInformation> donateList = list.getList();
                    // A null list is shown as a load error rather than an empty list, so the
                    // screen offers retry instead of the empty state.
                    if (donateList != null) {
                        getView().showDonateList(donateList);
                    } else {
                        getView().showLoadError(0,"");
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                if (isViewAttached()) {
                    getView().showLoadError(code, message);
                }
            }
        });

    }

    @Override
    public void loadBusinessInfo(){
        new UserRepository().getBusinessInfoBean().subscribe(new ResultSubscriber<UserInformation.BusinessInfoBean>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(UserInformation.BusinessInfoBean info) {
                if (isViewAttached()) {
                    // Null info is reported through showCoinError with code 0.
                    if(info != null)
                        getView().showBusinessInfo(info);
                    else
                        getView().showCoinError(0,"");
                }
            }

            @Override
            protected void onError(int code, String message) {
                if (isViewAttached()) {
                    getView().showCoinError(code, message);
                }
            }
        });
    }

    @Override
    public Destroyable getModel() {
        // This presenter has no model, so it returns null.
        return null;
    }
}
