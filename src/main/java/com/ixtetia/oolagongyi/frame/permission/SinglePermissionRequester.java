/*
 * Single-permission counterpart of MultiPermissionRequester: it keeps the Dexter stage with its
 * one permission set, and build gives the activity to the result listener before attaching that
 * listener to Dexter.
 */
package com.ixtetia.oolagongyi.frame.permission;

import android.app.Activity;

import com.karumi.dexter.DexterBuilder;

public final class SinglePermissionRequester {

    private DexterBuilder.SinglePermissionListener listener;
    private Activity activity;

    protected SinglePermissionRequester(Activity activity, DexterBuilder.SinglePermissionListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    public DexterBuilder build(final SinglePermissionResultListener resultListener) {
        resultListener.setActivity(activity);
        return listener.withListener(resultListener);
    }
}
