/*
 * Builds and runs a runtime permission request for an Activity or a Fragment, optionally with a
 * rationale dialog and a callback. The request asks the system only for permissions not yet
 * granted, tags the request with a new code from a static counter, and parks the callback in a
 * static map under that code. The host must pass its permission result to the static
 * onRequestPermissionsResult, which takes the callback out of the map and reports granted or
 * denied. setRationale has to come before setCallback, because setCallback copies whatever dialog
 * exists at that moment into a DialogPermissionListener.
 */
package com.ixtetia.oolagongyi.comm.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    private String[] permissions;
    private RationaleDialog dialog;
    private PermissionCallback callback;
    private Object target;
    /**
     * Shared by all instances; holds the callback of each request that is still waiting for a
     * result, keyed by its request code.
     */
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    /**
     * Only ever incremented, so the first code is 1 and each later request gets a larger one.
     */
    private static int requestCounter = 0;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    public static PermissionRequest of(@NonNull Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest of(@NonNull Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest setPermissions(@NonNull String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setRationale(String title, String content) {
        // A Fragment without an Activity gives null here, so no dialog is made and the rationale
        // is skipped.
        Activity activity = toActivity(target);
        if (activity != null) {
            dialog = new RationaleDialog(activity);
            dialog.setTitleAndContent(title, content);
        }
        return this;
    }

    public PermissionRequest setCallback(@Nullable PermissionCallback callback) {
        this.callback = callback;
        // Only the dialog that exists now is copied, so calling setRationale later leaves the
        // listener with null or an older dialog.
        if (callback instanceof DialogPermissionListener) {
            ((DialogPermissionListener) callback).dialog = this.dialog;
        }
        return this;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        // A code that request never issued, or one already handled, finds no callback and is
        // ignored.
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // The entry is removed before notifying, so a repeated result for the same code is
        // dropped.
        pendingCallbacks.remove(requestCode);
        // An empty result means the prompt was interrupted, which counts as denial.
        if (grantResults.length == 0) {
            // An empty results array is reported as a denial.
            callback.onDenied();
            if (callback instanceof DialogPermissionListener) {
                ((DialogPermissionListener) callback).dismissDialog();
            }
            return;
        }
        // One denied entry is enough: for results [GRANTED, DENIED] the loop stops at the second
        // and reports denial once.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                if (callback instanceof DialogPermissionListener) {
                    ((DialogPermissionListener) callback).dismissDialog();
                }
                return;
            }
        }
        // Reached only when every entry is granted.
        callback.onGranted();
        if (callback instanceof DialogPermissionListener) {
            ((DialogPermissionListener) callback).dismissDialog();
        }
    }

    public void request() {
        // Below API 23 permissions are granted at install time, so success is reported at once
        // without any check.
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onGranted();
            }
            dismissDialog();
            return;
        }
        Activity activity = toActivity(target);
        if (activity == null) {
            // Reached when toActivity finds no Activity, for example a Fragment not attached to
            // one.
            throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
        }
        List<String> permissions = filterDenied(activity, this.permissions);
        // When every permission is already held, the system is not asked and onGranted fires
        // directly.
        if (permissions.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            dismissDialog();
            return;
        }
        int requestCode = nextRequestCode();
        // Only the missing permissions go to the system, in their original order.
        String[] deniedPermissions = permissions.toArray(new String[permissions.size()]);
        requestPermissions2(target, deniedPermissions, requestCode);
        // A null callback is stored as null, which the next check treats as absent, so no
        // rationale dialog is shown.
        pendingCallbacks.put(requestCode, callback);

        if (pendingCallbacks.get(requestCode) == null) return;

        // The dialog is shown after the system request is made, and is cancelled in
        // onRequestPermissionsResult only when the callback is a DialogPermissionListener.
        showDialog();
    }

    private static int nextRequestCode() {
        return ++requestCounter;
    }

    /**
     * Returns null for any other type and for a Fragment with no Activity.
     */
    private static Activity toActivity(Object target) {
        if (target != null) {
            if (target instanceof Activity) {
                return (Activity) target;
            } else if (target instanceof Fragment) {
                return ((Fragment) target).getActivity();
            }
        }
        return null;
    }

    /**
     * setPermissions must be called before request, since this loop reads the array; only entries
     * not yet granted are kept.
     */
    private static List<String> filterDenied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions2(Object target, String[] permissions, int requestCode) {
        if (target instanceof Activity) {
            ((Activity) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        }
    }
}
