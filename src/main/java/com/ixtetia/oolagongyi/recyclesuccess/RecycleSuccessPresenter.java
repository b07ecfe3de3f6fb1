/*
 * Issues the three requests of the recycle-success screen and routes each reply back to the bound
 * view. Every request follows the same pattern: check that the view is alive, build a fresh
 * service call, and subscribe with a ResultSubscriber tied to the view's subscriber. In each
 * callback the view is checked again before the matching success or error method is called. No
 * state is kept between calls, so requests may be made in any order and may overlap.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.api.RecycleService;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class RecycleSuccessPresenter extends RecycleSuccessContract.Presenter {


    /**
     * No model is used, so callers of getModel get null.
     */
    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    void getRecycleOrderDetail(String orderId) {
        // If the view is already gone, no request is sent and no callback follows.
        if (isViewAlive()) {
            new RecycleService().queryRecycleOrderDetail(orderId)
                    .subscribe(new ResultSubscriber<RecycleOrderDetail>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(RecycleOrderDetail orderDetail) {
                            // Checked again because the reply arrives later, and the view may have
                            // been destroyed in the meantime.
                            if (isViewAlive()) {
                                getView().onGetOrderDetailSuccess(orderDetail);
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            if (isViewAlive()) {
                                getView().onGetOrderDetailError(code, msg);
                            }
                        }
                    });
        }
    }

    @Override
    void getSupportProjectInfo(String projectId) {
        if (isViewAlive()) {
            // Same pattern as the order detail request, keyed by project id.
            new ProjectService().getRecycleSupport(projectId).subscribe(
                    new ResultSubscriber<RecycleSupportProjectInfo>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(RecycleSupportProjectInfo projectInfo) {
                            if (isViewAlive()) {
                                getView().onGetSupportProjectInfoSuccess(projectInfo);
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            if (isViewAlive()) {
                                getView().onGetSupportProjectInfoError(code, msg);
                            }
                        }
                    });
        }
    }

    @Override
    void supportProject(String projectId, int integral, int adoptionAmt) {
        if (isViewAlive()) {
            // Sends the project id with the integral and adoptionAmt values as given; the success
            // payload is passed on untyped as Object.
            new ProjectService().submitSupport(projectId, integral, adoptionAmt).subscribe(
                    new ResultSubscriber<Object>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(Object o) {
                            if (isViewAlive()) {
                                getView().onSupportProjectSuccess(o);
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            if (isViewAlive()) {
                                getView().onSupportProjectError(code, msg);
                            }
                        }
                    });
        }
    }
}
