/*
 * Loads one page of love records from UserRepository and routes the result to the view. Page index
 * 1 goes to the refresh callbacks and any other index to the load-more callbacks. The subscription
 * is registered with the view's CompositeDisposable, and the view's liveness is checked before the
 * request and again in each callback.
 */
package com.ixtetia.oolagongyi.record;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.LoveRecord;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class LoveRecordListPresenter extends LoveRecordContract.LoveRecordPresenter {

    @Override
    public void onStart() {
    }

    @Override
    public Destroyable getModel() {
        // No model is used; the repository is created for each request in loadPage.
        return null;
    }

    @Override
    void loadPage(int pageIndex, int pageSize) {
        if (!isViewAlive()) {
            return;
        }
        // A new repository for each call, so no state is kept between pages.
        UserRepository rep = new UserRepository();
        rep.getLoveRecords(pageIndex, pageSize)
                .subscribe(new ResultSubscriber<ResultList<LoveRecord>>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(ResultList<LoveRecord> resultList) {
                        if (!isViewAlive()) {
                            return;
                        }
                        List<LoveRecord> list = null;
                        // With a null result the view still gets a callback, with a null list and
                        // a page value of 1.
                        int page = 1;
                        if (null != resultList) {
                            list = resultList.getList();
                            page = resultList.getPages();
                        }
                        // The pageIndex captured by the subscriber picks the callback. For
                        // example, loadPage(1, 10) ends in onRefreshSuccess and loadPage(3, 10) in
                        // onMoreRecords.
                        if (pageIndex == 1) {
                            getView().onRefreshSuccess(page, list);
                        } else {
                            getView().onMoreRecords(page, list);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        if (!isViewAlive()) {
                            return;
                        }
                        if (pageIndex == 1) {
                            getView().onRefreshFailed(code, msg);
                        } else {
                            getView().onLoadMoreFailed(code, msg);
                        }
                    }
                });
    }
}
