/*
 * Routes a Dexter multi-permission report to one of two subclass callbacks: handleReport for the
 * ordinary case, and handlePermanentDenial when at least one denied permission can no longer be
 * asked for. The activity arrives through setActivity, which MultiPermissionRequester.build calls.
 * Without an activity, every report goes to handleReport.
 */
package com.ixtetia.oolagongyi.frame.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import java.util.List;

public abstract class MultiPermissionResultListener extends BaseMultiplePermissionsListener {

    private Activity activity;

    protected MultiPermissionResultListener setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // The base listener runs first, before routing starts.
        super.onPermissionsChecked(multiplePermissionsReport);
        if (activity == null) {
            handleReport(multiplePermissionsReport);
        } else {
            // Dexter's own permanent-denial flag is only a first filter; the loop below rechecks
            // each denied permission against the activity.
            if (!multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                handleReport(multiplePermissionsReport);
            } else {
                boolean alwaysPermissionDenied = false;
                List<PermissionDeniedResponse> deniedList = multiplePermissionsReport.getDeniedPermissionResponses();

                // Stops at the first denied permission for which no rationale would be shown. For
                // example, with two denials where only the second returns false, the second one
                // decides. An empty denied list leaves the flag false, so the report goes to
                // handleReport.
                for (PermissionDeniedResponse deniedResponse : deniedList) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedResponse.getPermissionName())) {
                        alwaysPermissionDenied = true;
                        break;
                    }
                }
                if (alwaysPermissionDenied) {
                    handlePermanentDenial(multiplePermissionsReport);
                } else {
                    handleReport(multiplePermissionsReport);
                }
            }
        }
    }

    public abstract void handleReport(MultiplePermissionsReport report);
    public abstract void handlePermanentDenial(MultiplePermissionsReport report);
}
