package com.ixtetia.oolagongyi.comm.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows one short Snackbar at a time; the last one is kept so a screen can dismiss it when it goes.
 */
public class SnackbarUtil {

    private static Snackbar snackbar;

    public static void show(View view, String message) {
        dismiss();
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public static void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        snackbar = null;
    }

    /**
     * Drops the reference (and with it the view the Snackbar holds) without animating.
     */
    public static void release() {
        snackbar = null;
    }
}
