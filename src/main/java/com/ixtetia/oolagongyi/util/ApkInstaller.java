/*
 * Launches the system installer for an APK file. On Android 8.0 and later it first checks that the
 * app may request installs. When it may not, install opens this app's unknown-sources settings and
 * stores a retry in pendingAction. The observer added in the constructor calls onResume on each
 * resume, which runs the retry once the permission has just been granted and otherwise shows a
 * non-cancelable dialog. The observer removes itself on destroy.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtetia.oolagongyi.R;

import java.io.File;

public class ApkInstaller implements LifecycleObserver {

    private AppCompatActivity activity;

    /**
     * Cached install permission, refreshed in the constructor and on every resume; install reads
     * it to choose between installing and opening settings.
     */
    private boolean canInstall = true;
    /**
     * Retry of the last install that the permission blocked, or null when nothing waits; a later
     * blocked install replaces it.
     */
    private Runnable pendingAction;

    public ApkInstaller(AppCompatActivity activity) {
        this.activity = activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canInstall = activity.getPackageManager().canRequestPackageInstalls();
        } else {
            canInstall = true;
        }

        activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    onResume();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // Keeps the value from before this resume so the retry runs only on a false-to-true
        // change, e.g. the user returns from settings having just enabled the permission.
        boolean canInstallBeforeWork = canInstall;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canInstall = activity.getPackageManager().canRequestPackageInstalls();
        } else {
            canInstall = true;
        }
        if (canInstall && (canInstall != canInstallBeforeWork)) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }

        } else if (pendingAction != null) {
            // Reached when a retry waits but the permission is not newly granted. The
            // cancel-labelled positive button drops the retry. The settings-labelled negative
            // button reruns install, which, with the permission still off, opens settings again
            // and stores a fresh retry.
            new AlertDialog.Builder(activity, R.style.OOLaTheme_Dialog_Alert)
                    .setTitle("安装提示")
                    .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            pendingAction = null;
                        }
                    })
                    .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (pendingAction != null) {
                                pendingAction.run();
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 弹出安装apk界面
     */
    public void install(final String apkAbsolutePath) {
        if (canInstall) {
            File file = new File(apkAbsolutePath);
            // A missing file is ignored silently, with no dialog and no settings screen.
            if (!file.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7.0 a file URI cannot be shared with another app, so FileProvider
            // builds a content URI. The authority, package name plus .provider, must match a
            // provider declared in the manifest, or getUriForFile throws IllegalArgumentException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //版本在7.0以上
                //参数1 上下文, 参数2 Provider主机地址, 参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".provider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                //如果小于7.0
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // setFlags replaces all flags, so each branch carries only its own single flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Starts the installer only when some activity resolves the intent, which avoids
            // ActivityNotFoundException; otherwise nothing happens.
            if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                activity.startActivity(intent);
            }
        } else {
            // Settings is started before the retry is stored, but both run on this thread before
            // the activity can resume again, so onResume sees the retry when the user comes back.
            openInstallPermissionSettings(activity);
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    ApkInstaller.this.install(apkAbsolutePath);
                }
            };
        }
    }

    private void openUnknownSourcesSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        activity.startActivity(intent);
    }

    private void openInstallPermissionSettings(Context context) {
        // The package URI makes the settings screen open directly on this app's entry.
        Uri uri = Uri.parse("package:" + context.getPackageName());//获取包名
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        context.startActivity(intent);
    }
}
