package com.ixtetia.oolagongyi.web.listener;

import com.tencent.smtt.sdk.WebView;

/**
 * Page events of an X5 WebView set up by WebViewConfigUtil.setupChromeClient.
 */
public interface TbsWebPageListener {

    void onTitleReceived(WebView view, String title);

    void onPageFinished(WebView view);

    /**
     * The main page failed to load.
     */
    void showError(WebView view);

    void onProgress(WebView view, int progress);
}
