/*
 * Bridges a poster bitmap load to the blur pipeline. A loaded bitmap is blurred by BlurEmitter on
 * the computation scheduler and delivered to BlurSubscriber on the main thread. The subscription
 * is kept in the layout's disposables, so detaching the layout cancels it.
 */
package com.ixtetia.oolagongyi.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.comm.utils.BitmapLoadCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class PosterImageLoadCallback implements BitmapLoadCallback {
    final PosterShareVideoLayout layout;
    final ImageView view;
    final String url;
    PosterImageLoadCallback(PosterShareVideoLayout layout, ImageView view, String url) {
        this.layout = layout;
        this.view = view;
        this.url = url;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // A null bitmap starts nothing, so the cover flag stays unset.
        if (bitmap != null) {
            Disposable disposable = Observable.create(new BlurEmitter(this, bitmap)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BlurSubscriber(this));
            layout.disposables.add(disposable);
        }
    }

    @Override
    public void onFailed() {
        // A failed load only re-checks readiness without setting imageLoaded, so the check passes
        // only if the cover was already marked loaded.
        layout.notifyIfReady();
    }
}
