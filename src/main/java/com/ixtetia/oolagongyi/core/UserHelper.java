/*
 * Keeps login and session state in one place. It reads login status from TokenManager, stores the
 * login type in the "user.conf" preferences and a first-launch flag in separate preferences.
 * logout clears the token, the bind-phone counter, the customer-service session and the cached
 * user, then posts LogoutEvent. fetchUserInfo loads the profile from UserRepository, caches it in
 * UserManager, notifies the listener and posts SignalEvent on two buses; a null profile is treated
 * as a failed login and triggers logout.
 */
package com.ixtetia.oolagongyi.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.event.LogoutEvent;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.event.SignalEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.networks.TokenManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public class UserHelper implements PermissionBuilder {

    private static SharedPreferences userPrefs;
    private static final String userConfName = "user.conf";
    private static final String loginTypeKey = "login_type";
    private static final String appTagName = "app_tag";

    /**
     * Opens the preferences on first use and reuses them after that.
     */
    private static SharedPreferences getUserPrefs() {
        if (userPrefs == null) {
            userPrefs = App.getApplication().getSharedPreferences(userConfName, Context.MODE_PRIVATE);
        }
        return userPrefs;
    }

    /**
     * Returns true only on the first call while the flag is unset, and writes false straight away.
     * A second call in the same run returns false, so a caller that needs the answer twice must
     * keep it.
     */
    public static boolean isFirstLaunch() {
        SharedPreferences preferences = App.getApplication().getSharedPreferences(appTagName, Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("FIRST", true);
        if (isFirst) {
            preferences.edit().putBoolean("FIRST", false).apply();
            return true;
        }
        return false;
    }

    /**
     * Source-level constants for login types; setLoginType accepts any string regardless.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        String weixin = "weixin";
        String qq = "qq";
        String weibo = "weibo";
        String phone = "phone";
    }

    public static String getLoginType() {
        // Returns null until setLoginType has stored a value.
        return getUserPrefs().getString(loginTypeKey, null);
    }

    /**
     * Load用户信息,判断是否已经登录
     *
     * @return 是否已经登录
     */
    public static boolean isLoggedIn() {
        // Logged in means a stored auth user with a non-null token object. Validity is not checked
        // here; isSessionValid checks it.
        return TokenManager.loadAuthUser() != null && TokenManager.loadAuthUser().getToken() != null;
    }

    /**
     * 登录态是否有效
     *
     * @return 若未登录返回false
     */
    public static boolean isSessionValid() {
        return TokenManager.loadAuthUser() != null && TokenManager.loadAuthUser().isTokenValid();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Expects a stored auth user with a token, since the token is read in a chain. The server
        // call is not awaited, and local state is cleared straight away whatever the server
        // replies.
        new UserRepository().logout(TokenManager.loadAuthUser().getToken().getToken())
                .subscribe(new ResultSubscriber<Object>(null) {
                    @Override
                    protected void onSuccess(Object o) {

                    }

                    @Override
                    protected void onError(int code, String message) {

                    }
                });

        // Every local reset runs before LogoutEvent is posted, so its subscribers run after these
        // steps.
        TokenManager.clearAuthUser();
        // 重置绑定手机提示次数
        BindPhoneTipsHelper.setTipsNoticeNumber(0);
        //清空在线客服数据
        CustomerServiceHelper.logout();
        UserManager.getInstance().clearUserInfo();
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static void setLoginType(String type) {
        getUserPrefs().edit().putString(loginTypeKey, type).apply();
    }

    /**
     * 更新用户信息
     *
     * @param listener 用户信息监听器
     */
    public static void fetchUserInfo(@Nullable OnUserInfoListener listener, io.reactivex.disposables.CompositeDisposable disposable) {
        // Same as the three-argument form, with no failure action.
        fetchUserInfo(listener, null, disposable);
    }

    /**
     * 更新用户信息
     *
     * @param listener 用户信息监听器
     */
    public static void fetchUserInfo(@Nullable final OnUserInfoListener listener, Runnable onFail, @NonNull io.reactivex.disposables.CompositeDisposable disposable) {
        new UserRepository().getUserInfo()
                .subscribe(new ResultSubscriber<UserInfo>(disposable) {
                    @Override
                    protected void onSuccess(UserInfo userInfo) {
                        // A null profile counts as a failed login: the user sees a toast, is
                        // logged out and onFail runs, while the listener is never called.
                        if (userInfo != null) {
                            UserManager.getInstance().setUserInfo(userInfo);
                            if (listener != null) {
                                listener.onUserInfoLoaded(userInfo);
                            }

                            // Posts a SignalEvent on both the greenrobot default bus and
                            // EventBusCompat.
                            EventBus.getDefault().post(new SignalEvent());
                            EventBusCompat.post(new SignalEvent());
                        } else {
                            ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_login_error_tip));
                            UserHelper.logout();
                            if (onFail != null) {
                                onFail.run();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // A request error shows the server message and runs onFail, but keeps the
                        // session.
                        ToastUtils.showShortToast(message);
                        if (onFail != null) {
                            onFail.run();
                        }
                    }
                });
    }

    public interface OnUserInfoListener {
        void onUserInfoLoaded(UserInfo userInfo);
    }
}
