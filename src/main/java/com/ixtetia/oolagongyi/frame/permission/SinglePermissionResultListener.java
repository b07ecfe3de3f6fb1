/*
 * Splits Dexter's single-permission callbacks into three subclass hooks. Grants go to
 * handleGranted. A denial goes to handleRationaleDenied or handleDenied, depending on whether the
 * system would still show a rationale. The activity comes from SinglePermissionRequester.build;
 * with no activity, every denial is treated as rationale-denied.
 */
package com.ixtetia.oolagongyi.frame.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

public abstract class SinglePermissionResultListener extends BasePermissionListener {

    private Activity activity;

    protected SinglePermissionResultListener setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        if (activity == null) {
            handleRationaleDenied(response);
        } else {
            // True means the user refused but a rationale can still be shown; false routes to
            // handleDenied, the path for a denial that no rationale prompt can follow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, response.getPermissionName())) {
                handleRationaleDenied(response);
            } else {
                handleDenied(response);
            }
        }
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response) {
        handleGranted(response);
    }

    public abstract void handleRationaleDenied(PermissionDeniedResponse response);
    public abstract void handleGranted(PermissionGrantedResponse response);
    public abstract void handleDenied(PermissionDeniedResponse response);

}
