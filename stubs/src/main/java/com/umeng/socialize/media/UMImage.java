// Stand-in for the Umeng share SDK (com.umeng.socialize), not the real SDK: no share platform is
// installed or reachable, so every share ends in onError.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a drawable resource or a bitmap. */
public class UMImage extends BaseMediaObject {
    private final int resourceId;
    private final Bitmap bitmap;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
