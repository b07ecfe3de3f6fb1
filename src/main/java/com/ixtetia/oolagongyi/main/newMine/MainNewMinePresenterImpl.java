/*
 * Presenter that fetches user information and paged recycle orders through a new UserRepository
 * per call. Each request's subscriber is built from the view's own subscriber. Results reach the
 * view only while it is still present: showUserInfo or showOrders on success, otherwise the
 * matching error method. A call made before a view is set fails at getView().
 */
package com.ixtetia.oolagongyi.main.newMine;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class MainNewMinePresenterImpl extends MainNewMineContract.MainNewMinePresenter {

    @Override
    void loadUserInfo(boolean isRefresh) {
        new UserRepository()
                .getUserInformation()
                .subscribe(new ResultSubscriber<UserInformation>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(UserInformation userInformation) {
                        // Guarded by isViewAlive, while the order callbacks use isViewAttached;
                        // keep each guard as it is unless both checks are understood.
                        if (isViewAlive()) {
                            // A successful response with no body is reported as an error with code
                            // 0 and a fixed user-facing message, so the view never receives null
                            // user info.
                            if (userInformation == null) {
                                getView().showUserError(0, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                            } else {
                                getView().showUserInfo(userInformation,isRefresh);
                            }
                        }
                    }

                    @Override
                    protected void onError(int error, String msg) {
                        if (isViewAlive()) {
                            getView().showUserError(error, msg);
                        }
                    }
                });
    }

    @Override
    void loadOrders(int page, int pageSize) {
        new UserRepository()
                .getRecycleOrders(page, pageSize, 12)
                .subscribe(new ResultSubscriber<ResultList<RecycleOrderInfo>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(ResultList<RecycleOrderInfo> resultList) {
                        // A null ResultList produces no view call at all, so the view gets neither
                        // orders nor an error for that response.
                        if (isViewAttached() && resultList != null) {
                            List<RecycleOrderInfo> recycleOrderInfo = resultList.getList();
                            // A missing list becomes error code 0 with the same fixed message. An
                            // empty, non-null list is still passed to showOrders.
                            if (recycleOrderInfo != null) {
                                getView().showOrders(recycleOrderInfo);
                            } else {
                                getView().showOrderError(0, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                            }
                        }
                    }

                    @Override
                    protected void onError(int error, String msg) {
                        if (isViewAttached()) {
                            getView().showOrderError(error, msg);
                        }
                    }
                });
    }

    @Override
    public Destroyable getModel() {
        // No model is used; the presenter talks to the repository directly.
        return null;
    }

    @Override
    public void onStart() {

    }
}
