// Stand-in for the JPush / JCore push SDK, not the real SDK: there is no push server, so nothing is
// registered or delivered (no registration id, no messages, no alias or tag results).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Nothing is set up or sent: getRegistrationID is "" (never registered); alias, tag and
 * mobile-number operations are not carried out and no result comes back for them.
 */
public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    public static void init(Context context) {
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
    }
}
