/*
 * Fetches one page of love activities from the school activity service and reports the outcome to
 * the view, using the refresh callbacks for page 1 and the load-more callbacks for any other page.
 * The request is tied to the view's subscriber. The view is checked before the call and again in
 * each callback, because it may have left the screen while the request was running.
 */
package com.ixtetia.oolagongyi.loveactivity;

import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class LoveActivityListPresenterImpl extends LoveActivityContract.ListPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void loadActivities(String orderBy, final int pageIndex, int count) {
        if (!isViewAlive()) {
            return;
        }
        new SchoolActivityService().queryLoveActivities(orderBy, pageIndex, count, null)
                .subscribe(new ResultSubscriber<ResultList<LoveActivity>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<LoveActivity> allSchoolEntity) {
                if (!isViewAlive()) {
                    return;
                }
                // A null response is reported as one page with a null list; for example, page 1
                // then reaches onRefreshSuccessList(1, null).
                int totalPage = 1;
                List<LoveActivity> list = null;
                if (allSchoolEntity != null) {
                    totalPage = allSchoolEntity.getPages();
                    list = allSchoolEntity.getList();
                }
                if (pageIndex == 1) {
                    getView().onRefreshSuccessList(totalPage, list);
                } else {
                    getView().onLoadMoreSuccess(totalPage, list);
                }
            }

            @Override
            protected void onError(int code, String message) {
                if (!isViewAlive()) {
                    return;
                }
                if (pageIndex == 1) {
                    getView().onRefreshFailure(code, message);
                } else {
                    getView().onLoadMoreFailure(code, message);
                }
            }
        });
    }

    @Override
    public boolean isViewAlive() {
        // Adds the view's own isActive check, which in the fragment means the fragment is still
        // added.
        return super.isViewAlive() && getView().isActive();
    }

    @Override
    public Destroyable getModel() {
        return null;
    }
}
