/*
 * Bridges page JavaScript to native actions: tapping an image opens the image viewer, a link opens
 * WebViewActivity with an empty title, and resize fits the view to its content height. Only one of
 * the two WebView fields is set, depending on the constructor. resize prefers the platform WebView
 * and does nothing when neither is set. Without an image list, openImage returns early.
 */
package com.ixtetia.oolagongyi.project.detail.introduce;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class WebJsBridge {
  private Activity activity;
  private WebView webView;
  private com.tencent.smtt.sdk.WebView tbsWebView;

  public WebJsBridge(Activity activity) {
    this.activity = activity;
  }

  private List<String> imageUrls;

  public WebJsBridge(Activity activity, com.tencent.smtt.sdk.WebView tbsWebView, List<String> imageUrls) {
    this.activity = activity;
    this.imageUrls = imageUrls;
    this.tbsWebView = tbsWebView;
  }

  public WebJsBridge(Activity activity, WebView webView, List<String> imageUrls) {
    this.activity = activity;
    this.imageUrls = imageUrls;
    this.webView = webView;
  }
  
  @JavascriptInterface
  public void openImage(String src, int pos) {
    if(imageUrls == null || imageUrls.isEmpty()){
      return;
    }
    ImagesShowActivity.start(activity , (ArrayList<String>) imageUrls , pos);
  }

  @JavascriptInterface
  public void openUrl(String url) {
    WebViewActivity.startWithTitle(activity, url, "", false);
  }

  // called from the page with its content height in CSS pixels
  @JavascriptInterface
  public void resize(final float height) {
    // Bridge methods run on a background thread, while layout params must be changed on the UI
    // thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        if (webView != null) {
          // Content height times screen density gives device pixels, e.g. 400 CSS px on a
          // density-3.0 screen becomes 1200 px; the width is fixed to the screen width.
          webView.setLayoutParams(new LinearLayout.LayoutParams(
              ResourceUtils.getResources().getDisplayMetrics().widthPixels,
              (int) (height * ResourceUtils.getResources().getDisplayMetrics().density)));
        } else if (tbsWebView != null) {
          tbsWebView.setLayoutParams(new LinearLayout.LayoutParams(
              ResourceUtils.getResources().getDisplayMetrics().widthPixels,
              (int) (height * ResourceUtils.getResources().getDisplayMetrics().density)));
        }
      }
    });
  }

}
