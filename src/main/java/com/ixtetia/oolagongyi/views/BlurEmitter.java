/*
 * Blurs one bitmap for the poster as an Rx source. Each subscription builds a BlurHelper from the
 * layout's context and blurs the stored bitmap. It emits the result once and completes, or signals
 * an error when the blur returns null.
 */
package com.ixtetia.oolagongyi.views;

import android.graphics.Bitmap;

import com.ixtetia.oolagongyi.util.BlurHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class BlurEmitter implements ObservableOnSubscribe<Bitmap> {
    final PosterImageLoadCallback callback;
    final Bitmap bitmap;

    BlurEmitter(PosterImageLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
        BlurHelper blur = new BlurHelper(callback.layout.getContext());
        Bitmap bitmap = blur.blur(8.0f, this.bitmap);
        if (bitmap != null) {
            // Checks disposal first, so a subscription cancelled during the blur receives nothing.
            if (!e.isDisposed()) {
                e.onNext(bitmap);
                e.onComplete();
            }
        } else {
            if (!e.isDisposed()) {
                e.onError(new InterruptedException());
            }
        }
    }
}
