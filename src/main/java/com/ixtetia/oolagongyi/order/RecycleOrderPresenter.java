/*
 * Sends order requests and routes the results to View2. Each call builds a new UserRepository and
 * subscribes with a ResultSubscriber tied to the view's CompositeDisposable. isViewAlive is
 * checked before each request and again inside each callback, so a view that has gone away gets no
 * call. loadOrders uses the requested page number to choose between the refresh and load-more
 * callbacks.
 */
package com.ixtetia.oolagongyi.order;

import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class RecycleOrderPresenter extends OrderListContract.Presenter {
    @Override
    void loadOrders(final int page, int pageSize, int type) {
        if (isViewAlive()) {
            new UserRepository()
                    .getRecycleOrders(page, pageSize, type)
                    .subscribe(new ResultSubscriber<ResultList<RecycleOrderInfo>>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(ResultList<RecycleOrderInfo> orderResultList) {
                            if (isViewAlive()) {
                                // Defaults of one page and a null list are kept when the response
                                // object is null; the view then treats the result as empty or
                                // finished.
                                int pages = 1;
                                List<RecycleOrderInfo> finalList = null;
                                if (orderResultList != null) {
                                    finalList = orderResultList.getList();
                                    pages = orderResultList.getPages();
                                }

                                // Example: page 1 with 3 pages in the response calls
                                // onRefreshSuccess(3, list), and page 2 calls onLoadMoreSuccess(3,
                                // list).
                                if (page == 1) {
                                    getView().onRefreshSuccess(pages, finalList);
                                } else {
                                    getView().onLoadMoreSuccess(pages, finalList);
                                }
                            }
                        }

                        @Override
                        protected void onError(int code, String errorMsg) {
                            if (isViewAlive()) {
                                // Errors are routed by page number too, so a failed first page
                                // clears the refresh state and a failed later page stops
                                // load-more.
                                if (page == 1) {
                                    getView().onRefreshError(code, errorMsg);
                                } else {
                                    getView().onLoadMoreError(code, errorMsg);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    void cancelOrder(final String orderNo, String sId, String sContent) {
        if (isViewAlive()) {
            new UserRepository()
                    .cancelRecycleOrder(orderNo, sId, sContent)
                    .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(Object o) {
                            if (isViewAlive()) {
                                getView().onCancelSuccess(o);
                            }
                        }

                        @Override
                        protected void onError(int i, String s) {
                            if (isViewAlive()) {
                                getView().onCancelError(i, s);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean isViewAlive() {
        // The && short-circuit means isActive is asked only when the base check passes.
        return super.isViewAlive() && getView().isActive();
    }

    @Override
    void deleteOrder(final String id, final int position) {
        if (isViewAlive()) {
            new UserRepository()
                    .deleteRecycleOrder(id)
                    .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {
                        @Override
                        protected void onSuccess(Object o) {
                            if (isViewAlive()) {
                                getView().onDeleteSuccess(o, position);
                            }
                        }

                        @Override
                        protected void onError(int i, String s) {
                            if (isViewAlive()) {
                                getView().onDeleteError(i, s);
                            }
                        }
                    });
        }
    }

    @Override
    public Destroyable getModel() {
        // This presenter has no model; each request builds its own repository.
        return null;
    }

    @Override
    public void onStart() {

    }
}
