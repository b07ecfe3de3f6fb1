// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** How the chat would load images; the app passes one to Unicorn.config. */
public interface UnicornImageLoader {
    /** A bitmap already in memory, or null. */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
