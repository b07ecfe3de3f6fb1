package com.ixtetia.oolagongyi.comm.callback;

/**
 * URL加载回调。
 */
public interface PageCallback {

    /**
     * 开始加载URL。
     */
    void onLoadStart();

    /**
     * 加载URL的进度变化时回调。
     *
     * @param progress 当前进度。
     */
    void onProgress(int progress);

    /**
     * URL加载结束。
     */
    void onLoadEnd();

}
