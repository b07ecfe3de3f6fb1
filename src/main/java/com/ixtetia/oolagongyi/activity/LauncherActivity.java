/*
 * Entry screen. It hides the system bars, turns off drag-to-close and requests a set of
 * permissions. Once the permission result arrives it opens DebugActivity and finishes. launchNext
 * runs LauncherActivity$1, and when a user is logged in it first waits for a token refresh. A
 * static reference to the running instance lets finishIfRunning close this screen from elsewhere.
 */
package com.ixtetia.oolagongyi.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.youngfeng.snake.Snake;

public class LauncherActivity extends BaseActivity {

    public static final int REQUEST_PERMISSIONS = 1243;
    private ImmersionBar immersionBar;
    /**
     * Set in onCreate and cleared in onDestroy or finishIfRunning.
     */
    private static LauncherActivity instance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (Snake.dragToCloseEnabled(this)) {
            Snake.enableDragToClose(this, false);
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        setContentView(R.layout.activity_launcher);

        // Request code 1243 is passed, but the result handler does not check it.
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler moves on whatever was granted or denied and whatever the request code was.
        Intent intent = new Intent();
        intent.setClass(this,DebugActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void launchNext() {
        Runnable next = new LauncherActivity$1(this);

        if (UserHelper.isLoggedIn()) {
            // Both callbacks given to refreshToken run next, so whichever one refreshToken calls,
            // the launch goes on.
            ApiClient.refreshToken(new Runnable() {
                @Override
                public void run() {
                    next.run();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    next.run();
                }
            });
        } else {
            next.run();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3.x releases itself when the activity is destroyed.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition whenever this screen pauses.
        overridePendingTransition(0, 0);
    }

    public static void finishIfRunning() {
        // Skips an instance that is already finishing; clearing the field keeps a second call from
        // acting on it again.
        if (instance != null && !instance.isActivityFinished()) {
            instance.finish();
            instance = null;
        }
    }


}
