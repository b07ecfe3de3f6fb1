/*
 * Middle step of the permission chain: it holds the Dexter builder stage whose permissions are
 * already set, and build hands the requesting activity to the result listener before attaching it.
 */
package com.ixtetia.oolagongyi.frame.permission;

import android.app.Activity;

import com.karumi.dexter.DexterBuilder;

public final class MultiPermissionRequester {

    private DexterBuilder.MultiPermissionListener listener;
    private Activity activity;

    protected MultiPermissionRequester(Activity activity, DexterBuilder.MultiPermissionListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    public DexterBuilder build(final MultiPermissionResultListener resultListener) {
        // The activity is set first so that the listener has it when Dexter later reports.
        resultListener.setActivity(activity);
        return listener.withListener(resultListener);
    }
}
