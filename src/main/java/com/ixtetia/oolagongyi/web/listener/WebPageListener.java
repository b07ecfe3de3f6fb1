package com.ixtetia.oolagongyi.web.listener;

import android.webkit.WebView;

/**
 * Page events of a platform WebView set up by NormalWebViewConfigUtil.setupChromeClient.
 */
public interface WebPageListener {

    void onTitleReceived(WebView view, String title);

    void onPageFinished(WebView view);

    /**
     * The main page failed to load.
     */
    void showError(WebView view);

    void onProgress(WebView view, int progress);
}
