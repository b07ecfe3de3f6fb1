/*
 * Receives the blurred cover on the main thread. A result is set on the poster's image view and
 * marks the cover loaded before the layout re-checks readiness. A blur failure falls back to
 * loading the unblurred url, resized to the layout width, with a failure placeholder;
 * RetryLoadCallback then marks the cover loaded.
 */
package com.ixtetia.oolagongyi.views;

import android.graphics.Bitmap;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;

import io.reactivex.observers.DisposableObserver;

class BlurSubscriber extends DisposableObserver<Bitmap> {
    final PosterImageLoadCallback callback;

    BlurSubscriber(PosterImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(Bitmap bitmap) {
        callback.view.setImageBitmap(bitmap);
        callback.layout.imageLoaded = true;
        callback.layout.notifyIfReady();
    }

    @Override
    public void onError(Throwable e) {
        ImageLoader.loadBitmapCallbackSized(callback.view, ImageUrlUtils.resizeToWidth(callback.url, callback.layout.width), R.mipmap.loading_failure_517_270, new RetryLoadCallback(this));
    }

    @Override
    public void onComplete() {

    }
}
