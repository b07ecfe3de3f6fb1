/*
 * Downloads an APK through the system DownloadManager and installs it when the download completes.
 * All the work happens in the constructor. It enqueues the request into the public Downloads
 * folder and registers a listener in DownLoadReceiver.listeners that matches the completion
 * broadcast by download id. It also ties the listener to the activity lifecycle so the listener is
 * removed on destroy. A static flag allows only one download at a time per process.
 */
package com.ixtetia.oolagongyi.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.receiver.DownLoadReceiver;

import java.io.File;

/**
 * 利用android自带的DownloadManager进行手机apk的下载
 */
@Deprecated
public class ApkUpdateUtils {
    /**
     * Shared by all instances. It is set when a download is enqueued and cleared when that
     * download's broadcast is handled, or when its activity is destroyed first.
     */
    private static boolean downloading;
    private DownloadManager downloadManager;
    private AppCompatActivity activity;

    public ApkUpdateUtils(AppCompatActivity activity, String downloadUrl, String apkName) {
        // A second request while one is running only shows a toast, and that instance leaves its
        // fields unset.
        if (downloading) {
            ToastUtils.showShortToast("正在下载安装包...");
            return;
        }
        downloading = true;
        this.activity = activity;

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        // Rebuilt from the same directory and name as the destination above so the installer finds
        // the file, e.g. Downloads/app.apk for apkName app.apk.
        final String apkPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + apkName;
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        request.allowScanningByMediaScanner();
        request.setTitle("下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        final long downloadId = downloadManager.enqueue(request);

        ToastUtils.showShortToast("正在下载安装包...");
        final DownLoadReceiver.DownloadListener listener = new DownLoadReceiver.DownloadListener() {
            @Override
            public void onDownloadEvent(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Broadcasts for other downloads are skipped; a broadcast without the extra reads
                // as 0.
                if (completeDownloadId != downloadId) {
                    return;//该广播不是该活动的广播
                }
                // The listener removes itself, so the destroy observer no longer finds it and
                // leaves the flag alone.
                if (DownLoadReceiver.listeners.contains(this)) {
                    DownLoadReceiver.listeners.remove(this);
                }
                query.setFilterById(completeDownloadId);
                Cursor cursor = downloadManager.query(query);
                try {
                    // Installs when the query returns a row for this id; a fresh ApkInstaller runs
                    // the permission flow against the same activity.
                    if (cursor.getCount() > 0) {
                        ToastUtils.showShortToast("下载完成");
                        new ApkInstaller(activity).install(apkPath);
                    }
                } finally {
                    cursor.close();
                }
                downloading = false;
            }
        };
        DownLoadReceiver.listeners.add(listener);

        activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (DownLoadReceiver.listeners.contains(listener)) {
                        DownLoadReceiver.listeners.remove(listener);
                        // Nothing installs this download any more, so a later update may start.
                        downloading = false;
                    }
                }
            }
        });
    }
}
