/*
 * Opens the channel recycle page and the task center. openTaskCenter first shows the agreement
 * dialog when UserAgreementHelper.hasInstitution is true. It then opens the task list for
 * logged-in users and one-key login for everyone else.
 */
package com.ixtetia.oolagongyi.core;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;

public class RecycleTaskNavigator implements PermissionBuilder {


    /**
     * 打开渠道回收页面
     *
     * @param channelCode 渠道编号
     */
    public static void openChannelRecycle(Context context, String channelCode, Runnable action) {
        // Both overloads open ChannelRecycleActivity; the overload without a code below uses the
        // fixed channel "18_2".
        ChannelRecycleActivity.launchWithChannel(context, channelCode);
    }

    /**
     * 打开默认渠道的回收页面
     */
    public static void openChannelRecycle(Context context,@Nullable  Runnable action) {
        ChannelRecycleActivity.launchWithChannel(context, "18_2");
    }

    public static void openTaskCenter(Context context) {
        if (UserAgreementHelper.hasInstitution()) {
            // Navigation waits until the user accepts; refusing leaves the user where they are.
            // Login state is checked at the moment of acceptance.
            UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                    if (UserHelper.isLoggedIn()) {
                        TaskCenterListActivity.startActivity(context);
                    } else {
                        LoginLauncher.startOneKeyLogin(context, true);
                    }
                }

                @Override
                public void onRefused() {
                }
            });
        } else {
            if (UserHelper.isLoggedIn()) {
                TaskCenterListActivity.startActivity(context);
            } else {
                LoginLauncher.startOneKeyLogin(context, true);
            }
        }
    }
}
