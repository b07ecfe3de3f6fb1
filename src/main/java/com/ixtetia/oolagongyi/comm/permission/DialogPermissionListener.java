/*
 * PermissionCallback with empty handlers; PermissionRequest.setCallback fills its dialog field so
 * that dismissDialog can cancel that dialog, and a null dialog is skipped.
 */
package com.ixtetia.oolagongyi.comm.permission;

public class DialogPermissionListener implements PermissionCallback {

    public RationaleDialog dialog;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {

    }
}
