/*
 * Base RxJava observer for request streams. Each subscription is registered with the given
 * CompositeDisposable so its owner can dispose it, and items and completion go to onSuccess. Every
 * error is mapped to a code and message before it reaches onFailure. Some server codes also log
 * the user out and open the login screen before the failure is reported. Subclasses implement
 * onSuccess and override either onFailure or onError(int, String).
 */
package com.ixtetia.oolagongyi.networks;

import com.ixtetia.oolagongyi.comm.networks.BllException;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.NetworkUtils;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.login.LoginLauncher;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * RxJava观察者
 */
public abstract class ResultSubscriber<T> implements Observer<T> {

    private CompositeDisposable disposables;

    public ResultSubscriber(CompositeDisposable subcription) {
        this.disposables = subcription;
    }

    /**
     * Completion is forwarded as onSuccess(null), so every onSuccess implementation must accept
     * null. ResultTransformer's justOrEmpty completes this way when the payload is null.
     */
    @Override
    public void onComplete() {
        onSuccess(null);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The connectivity check runs first, so any error raised while offline is reported as
        // NETWORK_BUSY, whatever its type.
        if (!NetworkUtils.isNetworkAvailable()) {
            onFailure(ResponseError.NETWORK_BUSY.getCode(), ResponseError.NETWORK_BUSY.getMessage());
        } else {
            if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                onFailure(ResponseError.NETWORK_BUSY.getCode(), ResponseError.NETWORK_BUSY.getMessage());
            } else if (e instanceof BllException) {
                BllException apiError = (BllException) e;
                if (apiError.getCode() == ResponseError.AUTH_FAILED.getCode()) {
                    onFailure(ResponseError.AUTH_FAILED.getCode(), ResponseError.AUTH_FAILED.getMessage());
                } else if (apiError.getCode() == 4701) {
                    onFailure(4701, "访问太过频繁, 请稍后再试");
                } else {
                    // Example: a BllException with code 4010 and message m arrives while online.
                    // The user is logged out, the login screen starts from the application context
                    // and m is shown as a toast. Then onFailure(4010, m) runs, as it does for any
                    // other code.
                    if (apiError.getCode() == 444 || apiError.getCode() == 4011 || apiError.getCode() == 4010) {
                        apiError.setMsg(apiError.getMsg());
                        UserHelper.logout();
                        LoginLauncher.startLogin(AppHolder.getApplication());
                        ToastUtils.showShortToast(apiError.getMsg());
                    }
                    onFailure(apiError.getCode(), apiError.getMsg());
                }
            } else {
                e.printStackTrace();
                // Any other throwable becomes SERVICE_ERROR, and its own message is not passed on.
                onFailure(ResponseError.SERVICE_ERROR.getCode(), ResponseError.SERVICE_ERROR.getMessage());
            }
        }
    }

    @Override
    public void onNext(@NonNull T data) {
        onSuccess(data);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // A null container, as TokenManager.refreshTokenThen passes, leaves the subscription
        // untracked, so no owner disposes it.
        if (disposables != null) {
            disposables.add(d);
        }
    }

    protected abstract void onSuccess(T data);

    /**
     * Subclasses override either this or onError(int, String); by default it hands over to onError.
     */
    protected void onFailure(int code, String msg) {
        onError(code, msg);
    }

    protected void onError(int code, String msg) {
    }
}
