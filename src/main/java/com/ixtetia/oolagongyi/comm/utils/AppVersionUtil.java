/*
 * Reads this app's own package info to give its version name and code, and opens the dialer
 * through the Application held in AppHolder.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

/**
 * The installed app's version, and the phone dialer.
 */
public class AppVersionUtil {

    /**
     * Any failure is printed and turned into null, which both getters below map to a default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string when the package info or its versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed because the activity is started from the Application context, not from an
        // Activity, and Android rejects such a start without the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.getApplication().startActivity(intent);
    }

    /**
     * Same as dialPhone: it only fills in the dialer and does not place the call.
     */
    public static void callPhone(String phone) {
        dialPhone(phone);
    }
}
