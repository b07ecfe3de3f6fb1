/*
 * Configures, pauses, resumes and tears down WebViews, wraps HTML fragments into full pages
 * through WebUtils2, and injects javascript: scripts that route image and link taps to a named
 * script bridge. Bridge injection only touches elements present when the script runs, so it
 * belongs after the page has loaded. loadAdaptiveContent combines these steps: it configures the
 * view, fetches the image through ImageLoader, sizes the view to the image's aspect ratio and
 * loads generated HTML, or it loads a fallback URL instead.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtetia.oolagongyi.comm.callback.InputCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Helpers for the system WebView and for the HTML shown in it; WebUtils2 holds the X5 WebView
 * counterparts.
 */
public class WebUtils {

    /**
     * Captures the quoted src value of img tags case-insensitively; src must follow whitespace, so
     * data-src is skipped, and unquoted values are not matched. For <IMG class="a" src='x.png'>
     * group 1 is x.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode loads pages zoomed out to fit the view width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
    }

    public static void initTencentWebSettings(com.tencent.smtt.sdk.WebView webView) {
        WebUtils2.setupWebSettings(webView);
    }

    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    public static void pauseWebView(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Detaches the WebView from its parent and destroys it.
     */
    public static void clearWebView(WebView webView) {
        // The view is removed from its parent before destroy, since a WebView should not be
        // destroyed while still attached.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public static String wrapHtml(String html) {
        return WebUtils2.wrapHtmlBody(html);
    }

    /**
     * A page without margins whose images fill the width.
     */
    public static String wrapHtmlWithImageStyle(String html) {
        return WebUtils2.buildStyledHtml(html);
    }

    public static String wrapHtmlWithStyle(String html) {
        return WebUtils2.buildStyledHtml(html);
    }

    /**
     * Like wrapHtmlWithImageStyle, with the body text at fontSize px.
     */
    public static String wrapHtmlWithFontSize(String html, int fontSize) {
        // A fontSize of 16 wraps the fragment in <div style="font-size:16px"> before the shared
        // styling is applied.
        return WebUtils2.buildStyledHtml("<div style=\"font-size:" + fontSize + "px\">" + html + "</div>");
    }

    public static String wrapImageTag(String url) {
        return "<img src=\"" + url + "\" width=\"100%\" height=\"auto\"/>";
    }

    /**
     * The src of every img tag in html, in document order; empty for null.
     */
    public static List<String> extractImageUrls(String html) {
        // Duplicates are kept, one entry per matching tag.
        List<String> urls = new ArrayList<>();
        if (html != null) {
            Matcher matcher = IMG_SRC.matcher(html);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return urls;
    }

    /**
     * Makes every image call bridgeName.openImage(src, index) when tapped.
     */
    public static void injectImageBridge(WebView webView, String bridgeName) {
        // loadUrl with a javascript: URL runs the script in the current page; bridgeName must name
        // an object the page can reach, such as one added with addJavascriptInterface.
        webView.loadUrl(imageBridgeScript(bridgeName));
    }

    public static void injectImageBridge(com.tencent.smtt.sdk.WebView webView, String bridgeName) {
        webView.loadUrl(imageBridgeScript(bridgeName));
    }

    /**
     * Makes every link call bridgeName.openUrl(href) instead of navigating.
     */
    public static void injectLinkBridge(WebView webView, String bridgeName) {
        webView.loadUrl(linkBridgeScript(bridgeName));
    }

    public static void injectLinkBridge(com.tencent.smtt.sdk.WebView webView, String bridgeName) {
        webView.loadUrl(linkBridgeScript(bridgeName));
    }

    private static String imageBridgeScript(String bridgeName) {
        // The inner function receives i as p, so each handler keeps its own index; with the var
        // loop variable alone, every handler would see imgs.length.
        return "javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){(function(p){imgs[p].onclick=function(){"
                + bridgeName + ".openImage(this.src,p);};})(i);}})()";
    }

    private static String linkBridgeScript(String bridgeName) {
        // Returning false from onclick cancels the link's default navigation; this.href is read at
        // tap time, so no per-index capture is needed.
        return "javascript:(function(){var links=document.getElementsByTagName('a');"
                + "for(var i=0;i<links.length;i++){links[i].onclick=function(){"
                + bridgeName + ".openUrl(this.href);return false;};}})()";
    }

    /**
     * Shows the image at path full-width at its own aspect ratio; when it cannot be fetched, loads
     * fallBack instead.
     */
    public static void loadAdaptiveContent(final Context context, final WebView webView, final String path,
                                           final String fallBack, final CompositeDisposable disposable) {
        // Returns without loading anything when any required input is missing.
        if (context == null || webView == null || TextUtils.isEmpty(path)) {
            return;
        }
        initWebSettings(webView);
        ImageLoader.fetchImagePath(context, path, new InputCallback() {
            @Override
            public void submit(String file) {
                // Treats size as width then height: an 800x1200 image on a 1080 px screen gives a
                // height of 1080 * 1.5 = 1620.
                int[] size = ImageUtils.getImageSize(file);
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth();
                params.height = (int) (params.width * (size[1] * 1.0f / size[0]));
                webView.setLayoutParams(params);
                webView.loadDataWithBaseURL(null, WebUtils2.buildImageHtml(file), "text/html", "utf-8", null);
            }

            @Override
            public void reset() {
                webView.loadUrl(fallBack);
            }
        }, disposable);
    }
}
