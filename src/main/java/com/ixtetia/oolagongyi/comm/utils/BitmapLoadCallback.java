/*
 * Receives either a decoded Bitmap on success or a bare failure signal.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {

    void onFailed();

    void onLoaded(Bitmap bitmap);
}
