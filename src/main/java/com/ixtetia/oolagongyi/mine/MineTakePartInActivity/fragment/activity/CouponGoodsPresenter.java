/*
 * Fetches one page of the user's joined activities from the repository and hands the result to the
 * attached view. A successful list goes to onActivitiesLoaded, while a missing list or a request
 * error goes to onLoadError. Nothing reaches the view once it has detached.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.activity;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.MineActivity;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class CouponGoodsPresenter extends WelfareContract.BasePresenter {

    @Override
    public void loadActivities(int pageIndex, int pageSize) {
        // The subscriber is given the view's shared disposable container, which the fragment
        // disposes in onDestroy.
        new UserRepository().getMineActivities(pageIndex, pageSize).subscribe(new ResultSubscriber<ResultList<MineActivity>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<MineActivity> data) {
                // The fragment detaches in onDestroy, so a response that arrives after that is
                // dropped instead of touching destroyed views.
                if (isViewAttached()) {
                    List<MineActivity> activities = data.getList();
                    if (activities != null) {
                        getView().onActivitiesLoaded(activities, data.getTotal());
                    } else {
                        // A response with no list is treated as a failure with code 0 and an empty
                        // message. On page 1 the fragment then shows its network-error panel.
                        getView().onLoadError(0, "");
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAttached()) {
                    getView().onLoadError(code, msg);
                }
            }
        });
    }

    @Override
    public Destroyable getModel() {
        // There is no separate model; loadActivities calls UserRepository directly.
        return null;
    }

    @Override
    public void onStart() {

    }
}
