/*
 * Wraps Android logging for push code. Only logError writes anything, gated by the ENABLED
 * constant; the verbose, warn, debug and info methods have empty bodies and drop their messages.
 */
package com.ixtetia.oolagongyi.push;

import android.util.Log;

public class PushLog {
    private final static boolean ENABLED = true;

    public static void logVerbose(String name, String message) {
    }

    public static void logError(String name, String message) {
        if (ENABLED) {
            Log.e(name, message);
        }
    }

    public static void logWarn(String name, String message) {
    }

    public static void logDebug(String name, String message) {
    }

    public static void logInfo(String name, String message) {
    }
}
