/*
 * Configures a platform WebView to match the X5 setup: setupWebView turns on its settings and
 * attaches AndroidJsBridge under the shared bridge name, and setupChromeClient installs a page
 * client and a chrome client that forward loading, title, progress and error events to a
 * WebPageListener. File uploads open the system image picker; the returned chrome client holds the
 * page's pending callback, so the caller must forward its activity's onActivityResult to it for
 * the page to get the picked image.
 */
package com.ixtetia.oolagongyi.web.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.web.bridge.AndroidJsBridge;
import com.ixtetia.oolagongyi.web.bridge.UpdateCallback;
import com.ixtetia.oolagongyi.web.listener.WebPageListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sets up the platform WebView of NormalWebViewActivity, the same way WebViewConfigUtil sets up
 * the X5 one.
 */
public class NormalWebViewConfigUtil {

    /**
     * Matched in onActivityResult to pick out the image picker's result; it differs from the X5
     * setup's code.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x1235;

    public static void setupWebView(Activity activity, WebView webView, TitleBar titleBar,
            UpdateCallback updateCallback, CompositeDisposable disposable) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // Registered under WebViewConfigUtil's name so the same pages can call the bridge in
        // either kind of WebView.
        webView.addJavascriptInterface(new AndroidJsBridge(activity, webView, titleBar, updateCallback, disposable),
                WebViewConfigUtil.JS_BRIDGE_NAME);
    }

    public static NormalMyWebChromeClient setupChromeClient(final Activity activity, WebView webView,
            final WebPageListener listener, final String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load http(s) and null links itself; other
                // schemes go to an app through ACTION_VIEW, and true is returned even when no app
                // takes the link, so the WebView never tries to load it.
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
                // Errors for subresources or other pages are ignored; only a failure of the url
                // given at setup shows the error state.
                if (TextUtils.equals(failingUrl, url)) {
                    listener.showError(view);
                }
            }
        });
        NormalMyWebChromeClient chromeClient = new NormalMyWebChromeClient() {
            // One pending callback per chooser entry point; each is cleared once it gets a value,
            // so one result never reaches the page twice.
            private ValueCallback<Uri[]> filePathCallback;
            private ValueCallback<Uri> uploadMessage;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onTitleReceived(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                listener.onProgress(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A request still waiting gets null first, so the page sees it cancelled before
                // the new one replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                pickImage();
                // Returning true tells the WebView the app will answer through the callback.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                pickImage();
            }

            private void pickImage() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != FILE_CHOOSER_REQUEST) {
                    return;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
                    filePathCallback = null;
                }
                if (uploadMessage != null) {
                    // A cancelled pick, or one with no data, gives the page null instead of a Uri.
                    uploadMessage.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
                    uploadMessage = null;
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        return chromeClient;
    }
}
