/*
 * Static logging facade over android.util.Log: error forwards to Log.e while enabled holds, which
 * starts true, and the other levels drop their messages.
 */
package com.ixtetia.oolagongyi.frame;

import android.util.Log;

/**
 * Only error messages are written to the log.
 */
public final class Logger {
    private static boolean enabled = true;

    public static final void verbose(String tag, String msg) {
    }

    public static final void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static final void warn(String tag, String msg) {
    }

    public static final void debug(String tag, String msg) {
    }

    public static final void info(String tag, String msg) {
    }
}
