/*
 * Settings-screen presenter that calls a new UserRepository, InstitutionApi or IndexService object
 * directly rather than going through a model, so getModel returns null and onStart does nothing.
 * Each request subscribes a ResultSubscriber built from the view's CompositeDisposable, which lets
 * the view dispose all of its subscriptions together. Each result or error is handed to the
 * matching view callback. A null payload is turned into an error with code 0 and a fixed message.
 */
package com.ixtetia.oolagongyi.mine.seting;

import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.InstitutionApi;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class SettingPresenter extends MineSettingContract.MineSettingPresenter {

    @Override
    void updateUserInfo(String nickname, Integer gender, String headurl, String realName) {
        // getView() is called as soon as this method runs, to get the disposable container, so a
        // view must be attached at that point. The success callback checks attachment again
        // because the response arrives later.
        new UserRepository() //
                .modifyUserInfo(nickname, gender, headurl, realName) //
                .subscribe(new ResultSubscriber<Object>(getView().getSubscriber()) {

                    @Override
                    protected void onSuccess(Object o) {
                        if (isViewAttached()) {
                            getView().onUpdateSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(int e, String msg) {
                        getView().onUpdateError(e, msg);
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    void loadInstitutions() {
        new InstitutionApi().fetchSettingInstitutions() //
                      .subscribe(new ResultSubscriber<ResultList<IndexInstitution>>(getView().getSubscriber()) {
                          @Override
                          protected void onSuccess(ResultList<IndexInstitution> data) {
                              if (isViewAttached()) {
                                  // A null wrapper, such as the null ResultSubscriber passes to
                                  // onSuccess when the stream completes without an item, is
                                  // reported through onInstitutionsFailed with code 0. It is not
                                  // passed to the view as an empty list.
                                  if (data != null) {
                                      getView().onInstitutionsLoaded(data.getList());
                                  } else {
                                      getView().onInstitutionsFailed(0, "数据异常,请稍后重试");
                                  }
                              }
                          }

                          @Override
                          protected void onFailure(int e, String msg) {
                              getView().onInstitutionsFailed(e, msg);
                          }
                      });
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

    @Override
    void checkVersion() {
        new IndexService() //
                .getVersion() //
                .subscribe(new ResultSubscriber<Version>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(Version version) {
                        // Both callbacks check attachment, so a version response that arrives
                        // after the view detaches is dropped.
                        if (isViewAttached()) {
                            if (version != null) {
                                getView().onVersionLoaded(version);
                            } else {
                                getView().onLoadError(0, "数据异常,请稍后重试");
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int e, String msg) {
                        if (isViewAttached()) {
                            getView().onLoadError(e, msg);
                        }
                    }
                });
    }

    @Override
    void loadUserInfo() {
        new UserRepository() //
                .getUserInfo() //
                .subscribe(new ResultSubscriber<UserInfo>(getView().getSubscriber()) {
                    @Override
                    protected void onSuccess(UserInfo o) {
                        // A null user, including the null ResultSubscriber sends on completion,
                        // becomes onRequestError with code 0.
                        if (o != null) {
                            getView().onUserInfoLoaded(o);
                        } else {
                            getView().onRequestError(0, "数据异常,请稍后重试");
                        }
                    }

                    @Override
                    protected void onFailure(int e, String msg) {
                        // The failure message is shown as a toast here as well as being handed to
                        // the view.
                        ToastUtils.showShortToast(msg);
                        getView().onRequestError(e, msg);
                    }
                });
    }
}
