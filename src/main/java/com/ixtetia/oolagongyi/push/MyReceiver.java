/*
 * Logs JPush broadcast intents by action, and the class is marked deprecated. The extras are
 * dumped through bundleToString before the action is matched. Only NOTIFICATION_OPENED does more
 * than log, handing the bundle to PushAliasManager.dispatchBundleMessage. Any Exception, including
 * a NullPointerException from an intent without extras, is caught and printed.
 */
package com.ixtetia.oolagongyi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-OOLA";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The dump happens before the action check, so every handled or unhandled intent gets
            // its extras logged.
            LogUtils.errorTagged(TAG, bundleToString(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                PushLog.logError(TAG, "[MyReceiver] 接收到推送返回的Registration Id: " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                PushLog.logError(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                PushLog.logError(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt gives 0 when the id is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                PushLog.logError(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                PushLog.logError(TAG, "[MyReceiver] 用户点击打开了通知");
                PushAliasManager.dispatchBundleMessage(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                PushLog.logError(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The change flag defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                PushLog.logError(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                PushLog.logError(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id and the connection flag are read with getInt and getBoolean, and
        // every other key is read as a string.
        for (String key : bundle.keySet()) {
            LogUtils.debugTagged(TAG, "\nkey:" + key + ", value:" + bundle.getString(key));
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA logs a warning and skips only that key; the rest of the
                // bundle is still dumped.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    PushLog.logWarn(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON key becomes its own line. For example, {"a":"1"} appends
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure is logged, and the loop carries on with the remaining keys.
                    PushLog.logError(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
