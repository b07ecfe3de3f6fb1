// Stand-in for the QiYu customer-service SDK (com.qiyukf), not the real SDK: there is no chat
// service, so the chat screen only says that it is not available.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
