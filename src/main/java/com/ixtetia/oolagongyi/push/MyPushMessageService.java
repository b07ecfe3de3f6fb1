/*
 * Each callback runs on the push SDK's schedule and acts on its own, with no shared state beyond
 * the PushSetManager singleton. Most callbacks only log at error level. The four operator-result
 * callbacks hand the result to PushSetManager before calling super. An opened notification passes
 * its extras to PushAliasManager.dispatchJsonMessage.
 */
package com.ixtetia.oolagongyi.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

/**
 * Receives push SDK callbacks. Alias, tag and mobile-number results go to
 * PushSetManager. Custom messages and registration are rebroadcast as app intents.
 */
public class MyPushMessageService extends JPushMessageService {
    private static final String TAG = "PushMessageService";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The result goes to PushSetManager first and the SDK's default handling runs afterwards.
        // The tag, check-tag and mobile-number callbacks use the same order.
        PushSetManager.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushSetManager.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        Intent intent = new Intent("com.oolagongyi.push.message");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        // Only the message body goes out, under "msg"; the message's other fields are only logged.
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushSetManager.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Assumes the intent has extras. A missing action extra returns early, and the known
        // values are matched exactly but only logged.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        // The base handling runs before the on/off state and the source code are logged.
        super.onNotificationSettingsCheck(context, b, i);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + b + ",source:" + i);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        // Any Throwable from dispatching is caught and ignored, so a bad payload cannot escape the
        // callback.
        try {
            if (notificationMessage != null) {
                PushAliasManager.dispatchJsonMessage(context, notificationMessage.notificationExtras);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // The broadcast carries no extras, so receivers only learn that registration happened; the
        // registration id itself is only logged.
        context.sendBroadcast(new Intent("com.oolagongyi.push.register"));
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushSetManager.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
