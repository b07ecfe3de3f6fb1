package com.ixtetia.oolagongyi.comm.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.breakpoint.c_2;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.g;
import com.liulishuo.okdownload.o.i.d_2;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Downloads one url to fileName inside the given folder and reports through DownloadListener.
 */
public class FileDownloader {
   private File targetFile;
   private g task;
   private boolean downloading;
   public FileDownloader(File targetFile, String fileName, String url){
       // Creates the folder if missing. onDownloadComplete receives folder plus fileName.
       if(!targetFile.exists()){
           targetFile.mkdirs();
       }
       this.targetFile = new File(targetFile, fileName) ;
       this.task = new g.a(url, targetFile).a(fileName)
               .a(1)
               .c(16)
               .b(false)
               .a();
   }

    public void start(){
       // Does nothing while a download is running, so repeated calls start only one. The flag
       // clears in the end callback or in cancel.
       if(task == null || downloading){
            return;
        }
       downloading = true;
        task.a(new d_2() {
            private long totalLength;


            @Override
            public void a(@NonNull g downloadTask) {
                if(listener != null){
                    listener.onDownloadStart();
                }
            }

            @Override
            public void a(g downloadTask, int blockIndex, com.liulishuo.okdownload.core.breakpoint.a info) {

            }

            @Override
            public void a(g downloadTask, @NonNull c_2 info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.o.i.g.b.c_2 model) {
                // Stored as the 100% reference for the progress callback.
                totalLength = info.h();
            }

            @Override
            public void a(g downloadTask, long currentOffset) {
                /* 当前任务的下载进度 */
                final float percent = (currentOffset * 1.0f / totalLength) * 1.0f;
                int i = (int) (percent * 100);
                if(listener != null){
                    listener.onDownloadProgress(i);
                }
            }

            @Override
            public void a(@NonNull g downloadTask, int blockIndex, int contentLength, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void b(@NonNull g downloadTask, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void d(g downloadTask, int blockIndex, long increaseBytes) {

            }

            // Clears the flag for every cause. Only COMPLETED and ERROR reach the listener, so
            // other causes such as CANCELED are silent.
            @Override
            public void a(g downloadTask, EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.o.i.g.b.c_2 model) {
                downloading = false;
                if(listener != null) {
                    if (cause == EndCause.COMPLETED) {
                        listener.onDownloadComplete(targetFile);
                    } else if (cause == EndCause.ERROR) {
                        listener.onDownloadError();
                    }
                }
            }
        });
    }

    public void cancel(){
       if(task != null){
           task.f();
       }
       // Cleared immediately so start can be called again.
       downloading = false;
    }


    /**
     * Read when each callback runs, so it may be set before or after start. null means no reports.
     */
    private DownloadListener listener;

    public FileDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DownloadListener{
       void onDownloadStart();
       void onDownloadProgress(int percent);
       void onDownloadComplete(File targetFile);
       void onDownloadError();
    }
}
