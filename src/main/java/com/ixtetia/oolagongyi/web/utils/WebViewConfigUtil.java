/*
 * Configures an X5 WebView: setupWebView applies WebUtils2's settings and attaches TbsJsBridge,
 * and setupChromeClient installs a page client and a chrome client whose events go to a
 * TbsWebPageListener. File uploads open the system image picker and keep the page's callback until
 * the caller forwards its activity's onActivityResult to the returned client.
 */
package com.ixtetia.oolagongyi.web.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.utils.WebUtils2;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.web.bridge.TbsJsBridge;
import com.ixtetia.oolagongyi.web.bridge.UpdateCallback;
import com.ixtetia.oolagongyi.web.listener.TbsWebPageListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sets up the X5 WebView of WebViewActivity: settings, the JS bridge, and the page and chrome
 * clients that report to a TbsWebPageListener.
 */
public class WebViewConfigUtil {

    /**
     * The name the pages use for the app's JS bridge.
     */
    public static final String JS_BRIDGE_NAME = "jsCallJavaObj";

    /**
     * Identifies the picker's result in onActivityResult; NormalWebViewConfigUtil uses a different
     * code.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x1234;

    public static void setupWebView(Activity activity, WebView webView, TitleBar titleBar,
            UpdateCallback updateCallback, CompositeDisposable disposable) {
        WebUtils2.setupWebSettings(webView);
        webView.addJavascriptInterface(new TbsJsBridge(activity, webView, titleBar, updateCallback, disposable),
                JS_BRIDGE_NAME);
    }

    /**
     * Only a failure of the page at url is reported through showError; http(s) links stay in the
     * WebView and other schemes go to the app that handles them.
     */
    public static MyWebChromeClient setupChromeClient(final Activity activity, WebView webView,
            final TbsWebPageListener listener, final String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // A null or http(s) link returns false so the WebView loads it; for other schemes
                // true is returned even when ACTION_VIEW finds no app, which is only logged.
                if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                listener.onPageFinished(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // TextUtils.equals also matches when both values are null; an error for any other
                // URL is dropped.
                if (TextUtils.equals(failingUrl, url)) {
                    listener.showError(view);
                }
            }
        });
        MyWebChromeClient chromeClient = new MyWebChromeClient() {
            // The one upload request waiting for the picker; null when none is pending.
            private ValueCallback<Uri[]> filePathCallback;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onTitleReceived(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgress(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A request still waiting is answered with null before being replaced, so the page
                // is not left waiting on it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                // Only images can be picked, whatever types the page's FileChooserParams ask for.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
                return true;
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results with another request code, or arriving when no request is pending, are
                // ignored.
                if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
                    return;
                }
                // parseResult gives null for a cancelled or empty result; the field is then
                // cleared so the next chooser starts fresh.
                filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
                filePathCallback = null;
            }
        };
        webView.setWebChromeClient(chromeClient);
        return chromeClient;
    }
}
