/*
 * Wraps an okdownload DownloadTask that fetches one URL into a named file. It reports start,
 * whole-percent progress, completion and error through an optional DownloadListener. The
 * constructor builds the task once, start enqueues it with an anonymous DownloadListener4 that
 * turns library callbacks into listener calls, and cancel stops it. A downloading flag, set in
 * start and cleared in taskEnd or cancel, keeps the task from being enqueued twice. The listener
 * field is read when each callback fires, so setListener works whether it is called before or
 * after start.
 */
package com.ixtetia.oolagongyi.comm.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileDownloader {
   /**
    * Full path of the downloaded file, the directory plus the file name, which is passed to
    * onDownloadComplete.
    */
   private File targetFile;
   private DownloadTask task;
   private boolean downloading;
   public FileDownloader(File targetFile, String fileName, String url){
       // The directory is created first so the task has somewhere to write. Here targetFile is
       // still the directory, not the file.
       if(!targetFile.exists()){
           targetFile.mkdirs();
       }
       this.targetFile = new File(targetFile, fileName) ;
       // The task gets the directory and the file name separately, uses one connection, and spaces
       // progress callbacks at least 16 ms apart.
       this.task = new DownloadTask.Builder(url, targetFile).setFilename(fileName)
               .setConnectionCount(1)
               .setMinIntervalMillisCallbackProcess(16)
               .setPassIfAlreadyCompleted(false)
               .build();
   }

    public void start(){
       // Repeated calls are ignored while a download is running.
       if(task == null || downloading){
            return;
        }
       downloading = true;
        task.enqueue(new DownloadListener4() {
            // Total byte length reported by infoReady. It stays 0 until then, and progress uses
            // that to skip reporting.
            private long totalLength;


            @Override
            public void taskStart(@NonNull DownloadTask downloadTask) {
                if(listener != null){
                    listener.onDownloadStart();
                }
            }

            @Override
            public void blockEnd(DownloadTask downloadTask, int blockIndex, BlockInfo info) {

            }

            @Override
            public void infoReady(DownloadTask downloadTask, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progress(DownloadTask downloadTask, long currentOffset) {
                /* 当前任务的下载进度 */
                if(totalLength <= 0){
                    return;
                }
                // The fraction is truncated to a whole percent: 512 of 2048 bytes is 0.25, which
                // is reported as 25.
                final float percent = (currentOffset * 1.0f / totalLength) * 1.0f;
                int i = (int) (percent * 100);
                if(listener != null){
                    listener.onDownloadProgress(i);
                }
            }

            @Override
            public void connectEnd(@NonNull DownloadTask downloadTask, int blockIndex, int contentLength, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask downloadTask, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(DownloadTask downloadTask, int blockIndex, long increaseBytes) {

            }

            @Override
            public void taskEnd(DownloadTask downloadTask, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                // The flag is cleared before the listener runs, so it no longer blocks start by
                // the time onDownloadComplete or onDownloadError is called.
                downloading = false;
                if(listener != null) {
                    // Only COMPLETED and ERROR reach the listener; any other end cause finishes
                    // without a listener call.
                    if (cause == EndCause.COMPLETED) {
                        listener.onDownloadComplete(targetFile);
                    } else if (cause == EndCause.ERROR) {
                        listener.onDownloadError();
                    }
                }
            }
        });
    }

    /**
     * Stops the task and clears the flag at once, without waiting for taskEnd, so start can be
     * called again straight away.
     */
    public void cancel(){
       if(task != null){
           task.cancel();
       }
       downloading = false;
    }


    /**
     * Optional callback target; each callback checks it for null before use.
     */
    private DownloadListener listener;

    public FileDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onDownloadProgress receives a truncated whole percent, and onDownloadComplete receives the
     * full file path built in the constructor.
     */
    public interface DownloadListener{
       void onDownloadStart();
       void onDownloadProgress(int percent);
       void onDownloadComplete(File targetFile);
       void onDownloadError();
    }
}
