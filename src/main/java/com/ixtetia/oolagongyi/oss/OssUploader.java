/*
 * Uploads local files to an OSS bucket and reports either their URLs or an error code to a
 * UploadResultListener. uploadFiles turns each local path into an object key under the authorized
 * directory. uploadItems runs the puts on its own thread pool and delivers results on the Android
 * main thread. The observer counts results with status 200 or 203, and it calls onSuccess with
 * host-prefixed URLs only when that count equals the number of input paths. The listener field is
 * read only when callbacks fire, so it must be set before results arrive.
 */
package com.ixtetia.oolagongyi.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OssAuthorize;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

public class OssUploader {

    /**
     * Status counted as success, like 200. Inside uploadItems it becomes a synthetic result
     * instead of a thrown exception, and onError also accepts it as success.
     */
    private static final int SKIP_STATUS_CODE = 203;
    private OSS client;
    private UploadResultListener listener;
    private String bucketName;
    private OssAuthorize authorize;

    public OssUploader(OSS client, String bucketName, OssAuthorize authorize) {
        this.client = client;
        this.bucketName = bucketName;
        this.authorize = authorize;
    }

    /**
     * Keeps item order, so URL i belongs to item i. With host "h" and key "img/a.jpg" the result
     * is "h/img/a.jpg" on Android, where File.separator is "/".
     */
    private List<String> buildUrls(String host, List<UploadFileBean> fileBeans) {
        List<String> urls = new ArrayList<>();
        for (UploadFileBean fileBean : fileBeans) {
            urls.add(host + File.separator + fileBean.getWebFilePath());
        }
        return urls;
    }

    public void setListener(UploadResultListener listener) {
        this.listener = listener;
    }

    /**
     * The key is dir followed by the text after the last separator, with nothing inserted between
     * them. Dir "img/" and "/sdcard/a.jpg" give "img/a.jpg". A path with no separator is used
     * whole, because -1 + 1 = 0. Two paths ending in the same file name get the same key.
     */
    private List<UploadFileBean> buildUploadItems(String dir, List<String> filePaths) {
        List<UploadFileBean> uploadItems = new ArrayList<>();
        String serverPath;
        for (String path : filePaths) {
            serverPath = dir + path.substring(path.lastIndexOf(File.separator) + 1);
            uploadItems.add(new UploadFileBean(serverPath, path));
        }
        return uploadItems;
    }

    protected void uploadFile(CompositeDisposable disposable, String filePath) {
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        uploadFiles(disposable, filePaths);
    }

    protected void uploadFiles(CompositeDisposable disposable, List<String> filePaths) {
        // A null authorize leaves the keys without a directory prefix.
        final List<UploadFileBean> items = buildUploadItems(authorize != null ? authorize.getDir() : "", filePaths);
        uploadItems(items).subscribe(new Observer<PutObjectResult>() {

            // A fresh counter for each uploadFiles call. Because of observeOn, it is only touched
            // on the main thread.
            private int successCount = 0;

            @Override
            public void onNext(PutObjectResult result) {
                // A null result or any other status is not counted, so the later onComplete stays
                // silent.
                if (result != null && (result.getStatusCode() == 200 || result.getStatusCode() == SKIP_STATUS_CODE)) {
                    successCount += 1;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts, or no network, map to NETWORK_BUSY. Any other error maps to
                // SERVICE_ERROR unless it is a ServiceException with status 203.
                if (NetworkUtils.isNetworkAvailable() && !(e instanceof TimeoutException) && !(e instanceof SocketTimeoutException)) {
                    if (e instanceof ServiceException) {
                        if (((ServiceException) e).getStatusCode() == SKIP_STATUS_CODE) {
                            successCount += 1;
                            // RxJava never sends onComplete after onError, so it is called here by
                            // hand. It reports success only if the counter now matches the number
                            // of paths.
                            onComplete();
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.onError(ResponseError.SERVICE_ERROR.getCode(), ResponseError.SERVICE_ERROR.getMessage());
                    }

                } else {
                    if (listener != null) {
                        listener.onError(ResponseError.NETWORK_BUSY.getCode(), ResponseError.NETWORK_BUSY.getMessage());
                    }

                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering lets the caller's CompositeDisposable cancel the upload. With a null
                // container the subscription cannot be cancelled from outside.
                if (disposable != null) {
                    disposable.add(d);
                }
            }

            @Override
            public void onComplete() {
                // An empty path list completes with 0 == 0, so onSuccess gets an empty list. Any
                // uncounted result means neither listener method is called.
                if (successCount == filePaths.size()) {
                    LogUtils.infoTagged("view", "oss上传成功");
                    if (listener != null) {
                        String host = authorize != null ? authorize.getHosts() : "";
                        listener.onSuccess(buildUrls(host, items));
                    }
                }
            }
        });
    }

    private Observable<PutObjectResult> uploadItems(List<UploadFileBean> items) {
        // A new pool is made on every call and is shut down by doFinally after completion, error
        // or disposal.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        // fromArray(items) emits the whole list as one value, so flatMap builds exactly one inner
        // stream.
        return Observable.fromArray(items).flatMap(new Function<List<UploadFileBean>, ObservableSource<PutObjectResult>>() {
            @Override
            public ObservableSource<PutObjectResult> apply(@NonNull List<UploadFileBean> uploaders) {
                // map on a single subscription runs one element at a time. Files are therefore
                // uploaded sequentially in list order, and the first exception ends the stream
                // before any later file is sent.
                return Observable.fromIterable(uploaders)
                        .map(new Function<UploadFileBean, PutObjectResult>() {
                            @Override
                            public PutObjectResult apply(@NonNull final UploadFileBean bean) throws ClientException, ServiceException {
                                PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, bean.getWebFilePath(), bean.getLocalFilePath());
                                // Asks the SDK to verify the upload with a CRC64 checksum.
                                putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
                                putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> LogUtils.verboseTagged("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));
                                //上传回调设置
                                if (authorize != null) {
                                    final String url = authorize.getCallbackUrl();
                                    final String callbackBody = authorize.getCallbackBody();
                                    final String callbackBodyType = authorize.getCallbackBodyType();
                                    // Only non-empty values are added. If all three are empty, an
                                    // empty map is still set on the request.
                                    HashMap<String, String> callBackParams = new HashMap<String, String>() {{
                                        if (!TextUtils.isEmpty(url)) {
                                            put("callbackUrl", url);
                                        }
                                        if (!TextUtils.isEmpty(callbackBody)) {
                                            put("callbackBody", callbackBody);
                                        }

                                        if (!TextUtils.isEmpty(callbackBodyType)) {
                                            put("callbackBodyType", callbackBodyType);
                                        }

                                    }};
                                    putObjectRequest.setCallbackParam(callBackParams);
                                }
                                // This is a blocking call; its ClientException or ServiceException
                                // reaches onError, except a 203, which lets the next file go on.
                                try {
                                    return client.putObject(putObjectRequest);
                                } catch (ServiceException e) {
                                    if (e.getStatusCode() == SKIP_STATUS_CODE) {
                                        // Stands in for the real response and carries only the
                                        // status, which onNext then counts.
                                        PutObjectResult skipped = new PutObjectResult();
                                        skipped.setStatusCode(SKIP_STATUS_CODE);
                                        return skipped;
                                    }
                                    throw e;
                                }
                            }
                        }).subscribeOn(Schedulers.from(executor));
            }
        }).subscribeOn(Schedulers.io()).doFinally(executor::shutdown).observeOn(AndroidSchedulers.mainThread());
    }

}
