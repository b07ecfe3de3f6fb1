/*
 * Vibrates for the given milliseconds only when the context provides a vibrator service and the
 * device reports vibration hardware; otherwise it does nothing.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short haptic feedback.
 */
public class VibrateUtils {

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
