/*
 * Marks the poster cover as loaded when the fallback reload started by BlurSubscriber begins or
 * finishes, reaching the layout through the subscriber's callback, and asks the layout to re-check
 * readiness each time.
 */
package com.ixtetia.oolagongyi.views;

import com.ixtetia.oolagongyi.comm.utils.ImageLoadCallback;

class RetryLoadCallback implements ImageLoadCallback {
    final BlurSubscriber subscriber;

    RetryLoadCallback(BlurSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onStart() {
        subscriber.callback.layout.imageLoaded = true;
        subscriber.callback.layout.notifyIfReady();
    }

    @Override
    public void onFinish() {
        subscriber.callback.layout.imageLoaded = true;
        subscriber.callback.layout.notifyIfReady();
    }
}
