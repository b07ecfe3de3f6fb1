/*
 * Loads an order record and a temporary image URL through GiftApi, and downloads an image into the
 * app's save-image directory for the virtual record view. Network results come back through
 * ResultSubscriber instances tied to the view's subscriber. Results that touch the view are
 * checked with isViewAlive, and the download-complete callback checks getView() for null, so
 * results that arrive after the view is gone are dropped.
 */
package com.ixtetia.oolagongyi.record.virtual;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.GiftApi;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.TempImageUrl;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail;
import com.ixtetia.oolagongyi.comm.utils.FileDownloader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.io.File;

public class VirtualRecordPresenter extends VirtualLoveRecordContract.Presenter {
    com.liulishuo.okdownload.DownloadTask downloadTask;
    FileDownloader imageDownloader;

    @Override
    public void onStart() {

    }

    /**
     * Creates the save directory on demand and names the file after the current millisecond, so
     * successive saves get distinct names. fileName is final because the listener captures it and
     * hands it back through onImageSaved.
     */
    @Override
    void loadImage(String url) {
        File dir = new File(AppConstants.SAVE_IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String fileName = System.currentTimeMillis() + ".jpg";
        imageDownloader = new FileDownloader(dir, fileName, url);
        imageDownloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadStart() {
                if (isViewAlive()) {
                    getView().onSaving();
                }
            }

            @Override
            public void onDownloadError() {
                // The failure toast needs no view, so it is shown whether or not the view is still
                // alive.
                ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_save_picture_failure_tip));
            }

            @Override
            public void onDownloadProgress(int progress) {
                if (isViewAlive()) {
                    getView().onDownloadProgress(progress);
                }
            }

            @Override
            public void onDownloadComplete(File file) {
                if (getView() != null) {
                    getView().onImageSaved(file, fileName);
                }
            }
        }).start();

    }

    @Override
    void requestImage(int type, int rcTypeCode) {
        // getView() is called here without a liveness check, so this must be called while the view
        // is attached; a null payload is dropped silently.
        new GiftApi().fetchTempImageUrl(type, rcTypeCode).subscribe(new ResultSubscriber<TempImageUrl>(getView().getSubscriber()) {

            @Override
            protected void onSuccess(TempImageUrl tempImageUrl) {
                if (tempImageUrl != null && isViewAlive()) {
                    getView().onTempImageUrl(tempImageUrl);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().onFailed(code, msg);
                }
            }
        });
    }

    @Override
    void requestOrder(int id) {
        // Returning early avoids calling getView().getSubscriber() once the view is gone.
        if (!isViewAlive()) {
            return;
        }
        new GiftApi().fetchOrderRecord(String.valueOf(id)).subscribe(new ResultSubscriber<OrderRecordDetail>(getView().getSubscriber()) {
            @Override
            protected void onSuccess(OrderRecordDetail orderRecordDetail) {
                if (isViewAlive()) {
                    if (orderRecordDetail != null) {
                        getView().onRecordLoaded(orderRecordDetail);
                    } else {
                        // A null record is reported as error code 100 with an empty message, so
                        // the view handles it like a failed request.
                        getView().onError(100, "");
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if (isViewAlive()) {
                    getView().onError(code, msg);
                }
            }
        });
    }

    @Override
    void release() {
        // Cancels the okdownload task only if one has been assigned to downloadTask.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public Destroyable getModel() {
        return null;
    }

}
