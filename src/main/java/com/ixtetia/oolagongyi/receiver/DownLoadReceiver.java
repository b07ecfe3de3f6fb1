/*
 * Handles DownloadManager broadcasts. On a completed download it queries the finished id, shows a
 * toast if the system still has a row for it, and then passes the same intent to each registered
 * listener. On a notification click it removes the clicked downloads and confirms with a toast.
 * The static listeners vector is shared by the whole process, and iteration holds its lock.
 */
package com.ixtetia.oolagongyi.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

import java.util.Vector;

public class DownLoadReceiver extends BroadcastReceiver {

    // listeners notified when a download completes
    public static final Vector<DownloadListener> listeners = new Vector<>();

    /**
     * Called for completed downloads with the original broadcast intent, so a listener reads the
     * id from EXTRA_DOWNLOAD_ID itself.
     */
    public interface DownloadListener {
        void onDownloadEvent(Context context, Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            //在广播中取出下载任务的id
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            // A zero count means the manager has no row for the id, for example the default of 0
            // when the extra is missing, so no toast is shown.
            if (cursor.getCount() > 0) {
                ToastUtils.showShortToast("下载完成");
            }
            cursor.close();
            try {
                // Locking the vector keeps the set of listeners steady while looping. The catch
                // sits outside the loop, so a listener that throws stops the listeners after it.
                synchronized (listeners) {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadEvent(context, intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            // 点击通知栏取消下载
            downloadManager.remove(intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS));
            // The ids from the click extra have already been removed, which cancels those
            // downloads before this confirmation appears.
            ToastUtils.showShortToast("已经取消下载");
        }
    }
}
