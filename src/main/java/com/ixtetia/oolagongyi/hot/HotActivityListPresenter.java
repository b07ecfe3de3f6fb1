/*
 * Requests pages of hot activities from SchoolActivityService and passes the results to the view,
 * treating page 1 as a refresh and any other page as load-more. It also sends click records. No
 * model is used. Each request and each callback first checks isViewAlive, so nothing is sent or
 * delivered once the view is gone.
 */
package com.ixtetia.oolagongyi.hot;

import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class HotActivityListPresenter extends
        HotActivityListContract.HotActivityListBasePresenter {

    @Override
    public void onStart() {

    }

    @Override
    public HotActivityListContract.HotActivityListModel getModel() {
        // No model backs this presenter, so callers get null here.
        return null;
    }

    @Override
    void loadList(final int page, int pageSize) {
        if (isViewAlive()) {
            new SchoolActivityService().queryHotActivities(page, pageSize)
                .subscribe(new ResultSubscriber<ResultList<HotActivityBean>>(getView().getSubscriber()) {
                    @Override
                    protected void onFailure(int code, String msg) {
                        if (isViewAlive()) {
                            // The page captured at call time picks the callback: page 1 reports a
                            // refresh failure and any later page a load-more failure.
                            if (page == 1) {
                                getView().onRefreshFailed(code, msg);
                            } else {
                                getView().onLoadMoreFailed(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(ResultList<HotActivityBean> result) {
                        if (isViewAlive()) {
                            List<HotActivityBean> data = null;
                            // A null result sends null data with 1 page. A refresh then shows an
                            // empty list, and a load-more only finishes.
                            int pages = 1;
                            if (result != null) {
                                data = result.getList();
                                pages = result.getPages();
                            }

                            if (page == 1) {
                                getView().onRefreshSuccess(pages, data);
                            } else {
                                getView().onLoadMoreSuccess(pages, data);
                            }
                        }
                    }
                });
        }
    }

    @Override
    void reportClick(int id) {
        if (isViewAlive()) {
            // The click-record response and any failure are ignored, so a click never changes the
            // screen.
            new SchoolActivityService().recordActivityClick(id)
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                    @Override
                    protected void onFailure(int code, String msg) {

                    }

                    @Override
                    protected void onSuccess(Object object) {

                    }
                });
        }
    }
}
