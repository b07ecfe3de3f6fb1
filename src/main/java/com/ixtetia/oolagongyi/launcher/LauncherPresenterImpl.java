/*
 * Presenter that fetches splash and institution data from IndexService and reports to the launcher
 * view. Both requests subscribe with the view's CompositeDisposable, and every view callback
 * checks isViewAlive first. A successful splash is written to a file cache under cacheKey. On a
 * failed fetch the cached splash is offered through RxUtils.requestData instead.
 */
package com.ixtetia.oolagongyi.launcher;

import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.List;

public class LauncherPresenterImpl extends LauncherContract.LauncherPresenter {

    /**
     * Key shared by the cache write on success and the cache read on failure.
     */
    private final String cacheKey = "SplashInfo";

    @Override
    public Destroyable getModel() {
        // No model layer; the presenter calls IndexService directly.
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    void loadSplash() {
        // A view that is gone has no subscriber container to attach the request to.
        if (!isViewAlive()) {
            return;
        }
        final IndexService indexService = new IndexService();
        indexService.getSplash().subscribe(new ResultSubscriber<Splash>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(Splash result) {
                if (isViewAlive()) {
                    getView().onSplashLoaded(result);
                }
                // Caches whatever splash came back, via RxUtils with the view's disposables, so a
                // later failed launch can fall back to it.
                RxUtils.runAction(() -> ObjectFileUtils.saveObject(result, cacheKey), getView().getSubscriber());
            }

            @Override
            protected void onFailure(final int code, final String msg) {
                if (isViewAlive()) {
                    // The holder reads the cached splash in getValue and passes it to
                    // onSplashLoaded in setValue, while clear reports the original error code and
                    // message.
                    RxUtils.requestData(new ValueHolder<Splash>() {
                        @Override
                        public void clear() {
                            getView().onSplashError(code, msg);
                        }

                        @Override
                        public Splash getValue() {
                            return (Splash) ObjectFileUtils.readObject(cacheKey);
                        }

                        @Override
                        public void setValue(Splash splash) {
                            getView().onSplashLoaded(splash);
                        }
                    }, getView().getSubscriber());
                }
            }
        });
    }

    @Override
    void loadInstitution() {
        if (!isViewAlive()) {
            return;
        }

        new IndexService().getIndexInstitutions().subscribe(new ResultSubscriber<ResultList<IndexInstitution>>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(ResultList<IndexInstitution> result) {
                if (isViewAlive()) {
                    // A null result, null list or empty list is all reported as a null
                    // institution, which the view treats as "no agreement to show".
                    if (result == null || result.getList() == null || result.getList().size() < 1) {
                        getView().onInstitutionLoaded(null);
                    } else {
                        final List<IndexInstitution> list = result.getList();
                        // Only the first entry is used; any others are ignored.
                        final IndexInstitution keymap = list.get(0);
                        getView().onInstitutionLoaded(keymap);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                if (isViewAlive()) {
                    // Failure is forwarded as is, so the view can skip the agreement step.
                    getView().onInstitutionError(code, msg);
                }
            }
        });
    }
}
