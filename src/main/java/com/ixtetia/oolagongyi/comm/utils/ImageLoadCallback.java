/*
 * Brackets an image load with a start and a finish notification.
 */
package com.ixtetia.oolagongyi.comm.utils;

public interface ImageLoadCallback {

    void onStart();

    void onFinish();
}
