/*
 * Checks for the QQ app by asking the package manager for that package's info.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.pm.PackageManager;

/**
 * Whether share target apps are installed.
 */
public class AppInstallUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isQQInstalled() {
        try {
            // Throws NameNotFoundException when the package is absent, which turns into false.
            // AppHolder must already hold the Application, or this line throws
            // NullPointerException.
            AppHolder.getApplication().getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
