/*
 * Fetches the latest app version and the user's profile and publishes each result as data or an
 * error state on its own live state. Observers get the state through the two getters, and each
 * request is added to the view model's disposable container.
 */
package com.ixtetia.oolagongyi.mine.seting;

import com.ixtetia.oolagongyi.api.IndexService;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.mvvm.BaseViewModel;
import com.ixtetia.oolagongyi.comm.base.mvvm.StateLiveData;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

public class SetViewModel extends BaseViewModel {

    /**
     * Read by observers through getVersionState.
     */
    StateLiveData<Version> versionState = new StateLiveData<>();

    StateLiveData<UserInfo> userInfoState = new StateLiveData<>();

    public void loadVersion() {
        new IndexService().getVersion().subscribe(new ResultSubscriber<Version>(getCompositeDisposable()) {

            @Override
            protected void onSuccess(Version version) {
                // A null body and a failed request both post code 101 with an empty message, so
                // observers cannot tell them apart and have no text to show.
                if (version != null) {
                    versionState.postData(version);
                } else {
                    versionState.postError(101, "");
                }
            }

            @Override
            protected void onError(int code, String msg) {
                versionState.postError(101, "");
            }
        });
    }

    public void loadUserInfo() {
        new UserRepository().getUserInfo().subscribe(
                new ResultSubscriber<UserInfo>(getCompositeDisposable()) {
                    @Override
                    protected void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            userInfoState.postData(userInfo);
                        } else {
                            // A successful but empty response becomes an error state with code 102
                            // and a fixed message, not null data.
                            userInfoState.postError(102, "数据异常,请稍后重试");
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the message is toasted here and also posted with the server's
                        // code. An observer that toasts the error too would show it twice.
                        ToastUtils.showShortToast(msg);
                        userInfoState.postError(code, msg);
                    }
                });
    }

    public StateLiveData<UserInfo> getUserInfoState() {
        return userInfoState;
    }

    public StateLiveData<Version> getVersionState() {
        return versionState;
    }
}
