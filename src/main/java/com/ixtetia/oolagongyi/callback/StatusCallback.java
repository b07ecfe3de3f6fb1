package com.ixtetia.oolagongyi.callback;

public interface StatusCallback {

    void onStart();

    void onFinish();

    void onProgress(int progress);
}
