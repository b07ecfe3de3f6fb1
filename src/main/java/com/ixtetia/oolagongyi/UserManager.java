/*
 * Singleton that holds the logged-in user, stored as JSON under "TAG_LOGIN_USER_INFO" in
 * SharedPrefs, and keeps the push alias set to the user's id. getUserInfo restores the in-memory
 * copy from that key when the field is empty. clearUserInfo resets the alias to "" and writes an
 * empty string to the key.
 */
package com.ixtetia.oolagongyi;

import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.JsonUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.push.PushAliasManager;

public class UserManager {

    private volatile static UserManager instance;
    private volatile UserInfo userInfo;

    private UserManager() {

    }

    public static UserManager getInstance() {
        // Double-checked locking: the volatile field makes sure a second thread sees the instance
        // only after it is fully built.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument clears only the field and leaves the stored JSON, so the next getUserInfo
     * loads it back.
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        if (userInfo != null) {
            String userInfoJson = JsonUtils.toJson(userInfo);
            SharedPrefs.getInstance().putString("TAG_LOGIN_USER_INFO", userInfoJson);
            // 给push设置别名
            PushAliasManager.setAlias(AppHolder.getApplication(), String.valueOf(userInfo.getId()));
        }
    }

    public UserInfo getUserInfo() {
        // While the field stays null, each call reads and parses the stored JSON again.
        if (userInfo == null) {
            String userInfoJson = SharedPrefs.getInstance().getString("TAG_LOGIN_USER_INFO");
            userInfo = JsonUtils.fromJson(userInfoJson, UserInfo.class);
        }
        return userInfo;
    }

    /**
     * 保存个人信息, 异步执行
     */
    public void saveUserInfoAsync() {
        RxUtils.runAction(() -> {
            if (userInfo != null) {
                String userInfoJson = JsonUtils.toJson(userInfo);
                SharedPrefs.getInstance().putString("TAG_LOGIN_USER_INFO", userInfoJson);
                // 给push设置别名
                PushAliasManager.setAlias(AppHolder.getApplication(), String.valueOf(userInfo.getId()));
            }
        }, null);
    }

    /**
     * Only the in-memory copy changes. The new credit reaches storage through setUserInfo or
     * saveUserInfoAsync.
     */
    public synchronized void setCredit(int credit) {
        if (userInfo == null) {
            getUserInfo();
        }
        if (userInfo != null) {
            userInfo.setCredit(credit);
        }
    }

    public void clearUserInfo() {
        if (userInfo != null) {
            PushAliasManager.setAlias(AppHolder.getApplication(), "");
        }
        PushAliasManager.setAlias(AppHolder.getApplication(), "");
        userInfo = null;
        SharedPrefs.getInstance().putString("TAG_LOGIN_USER_INFO", "");
    }
}
