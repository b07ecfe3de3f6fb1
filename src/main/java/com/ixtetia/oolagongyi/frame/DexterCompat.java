/*
 * Coordinates runtime permission checks and requests built on the Dexter library. install
 * registers application-wide activity callbacks that remember the most recently resumed
 * DexterActivity in a static field, and clear it when that same instance is destroyed.
 * requestPermissions finishes any remembered DexterActivity before starting a new request. When
 * the caller is an AppCompatActivity, it also ties cleanup to that activity's lifecycle, and it
 * wraps Dexter.withActivity in a PermissionRequestBuilder. install must run first: without it the
 * field stays null and both finish calls do nothing.
 */
package com.ixtetia.oolagongyi.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixtetia.oolagongyi.frame.permission.PermissionRequestBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

public class DexterCompat {

    /**
     * Static, so it is shared by all callers. It is set when a DexterActivity resumes and cleared
     * when that same one is destroyed.
     */
    private static DexterActivity dexterActivity;

    /**
     * Returns true only when every listed permission is granted; it stops at the first denied one,
     * and an empty list yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void install(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof DexterActivity) {
                    dexterActivity = (DexterActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check keeps the destruction of an older instance from clearing a
                // newer, resumed DexterActivity.
                if (activity instanceof DexterActivity && activity == dexterActivity) {
                    dexterActivity = null;
                }
            }
        });
    }

    public static final PermissionRequestBuilder requestPermissions(final Activity activity) {
        // Read into a local so that the null check and finish act on the same reference.
        DexterActivity dexterActivity = DexterCompat.dexterActivity;
        if (dexterActivity != null) {
            dexterActivity.finish();
        }
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity sActivity = (AppCompatActivity) activity;
            // When the requester is destroyed, the observer first removes itself so it runs only
            // once, then closes any DexterActivity still held.
            sActivity.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        finishDexterActivity();
                    }
                }
            });
        }
        return new PermissionRequestBuilder(activity, Dexter.withActivity(activity));
    }

    /**
     * Does not clear the field itself; it becomes null only through onActivityDestroyed.
     * Exceptions thrown by finish are caught and printed, not rethrown.
     */
    public static final synchronized void finishDexterActivity() {
        try {
            if (dexterActivity != null) {
                dexterActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
