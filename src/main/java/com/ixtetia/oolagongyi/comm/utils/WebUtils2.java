package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.callback.InputCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;

public class WebUtils2 {

    private static final String IMG_HEAD_HTML = "<body style=\"margin: 0; padding: 0\"><img id=\"cover\" src=\"file://";

    private static final String IMG_TAIL_HTML = "\" width=\"100%\" height=\"auto\"/></body>";

    public static void loadHtmlContent(final Context context, final WebView webView, final String path, final String fallBack, final CompositeDisposable disposable) {
        // Invalid input returns without loading anything or calling back, so the WebView stays as
        // it was.
        if (context == null || webView == null || TextUtils.isEmpty(path)) {
            return;
        }

        // Settings are applied before the fetch starts, so the page loaded later by either branch
        // uses them.
        setupWebSettings(webView);
        ImageLoader.fetchImagePath(context, path, new InputCallback() {
            @Override
            public void submit(final String o) {
                // Runs on the main thread, because fetchImagePath delivers there, so the WebView
                // can be resized and loaded directly.
                if (webView != null) {
                    String html = buildImageHtml(o);
                    // The height follows the ratio of index 1 to index 0 of the size array. For
                    // {800, 1200} on a screen 1080 pixels wide, the ratio is 1.5 and the height is
                    // 1620.
                    int[] resize = ImageUtils.getImageSize(o);
                    int screenWidth = ScreenUtils.getScreenWidth();
                    float rateHeight = resize[1] * 1.0f / resize[0] * 1.0f;
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth * rateHeight);
                    webView.setLayoutParams(layoutParams);
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            }

            @Override
            public void reset() {
                // 图片获取失败时加载本地页面
                if (webView != null) {
                    int screenWidth = ScreenUtils.getScreenWidth();
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.width = screenWidth;
                    // Only the two asset pages get a fixed ratio from the constants. For any other
                    // fallback URL the width is still set to the screen width, but the height
                    // keeps its current value.
                    if (TextUtils.equals(fallBack, "file:///android_asset/web/web_online.html")) {
                        int[] ints = AppConstants.IMAGE_SIZE_FULL;
                        float rateHeight = ints[1] * 1.0f / ints[0] * 1.0f;
                        layoutParams.height = (int) (screenWidth * rateHeight);
                    } else if (TextUtils.equals(fallBack, "file:///android_asset/web/web_offline.html")) {
                        int[] ints = AppConstants.IMAGE_SIZE_HALF;
                        float rateHeight = ints[1] * 1.0f / ints[0] * 1.0f;
                        layoutParams.height = (int) (screenWidth * rateHeight);
                    }
                    webView.setLayoutParams(layoutParams);
                    webView.loadUrl(fallBack);
                }
            }
        }, disposable);
    }

    /**
     * The fragment is placed as is inside the body, under a UTF-8 charset and a device-width
     * viewport.
     */
    public static String wrapHtmlBody(String html) {
        return "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title>Document</title>\n" +
                "</head>\n" +
                "<body>" + html + "</body>\n" +
                "</html>\n";
    }

    public static String buildImageHtml(String path) {
        return IMG_HEAD_HTML + path + IMG_TAIL_HTML;
    }

    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            try {
                // onResume is looked up by reflection on the view's runtime class and invoked with
                // no arguments; a missing method or a failure inside it is printed and ignored.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setupWebSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode makes a loaded page fit the view's width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
    }

    public static void pauseWebView(WebView webView) {
        if (webView != null) {
            try {
                // The same reflective call as in resumeWebView, for onPause.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The CSS removes all html, body and paragraph spacing and makes every img full width with
     * proportional height, so embedded pictures fit the view.
     */
    public static String buildStyledHtml(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append("<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <style type=\"text/css\">\n" +
                "\thtml,body,p{padding:0px;margin:0px;}\n" +
                "\timg{\n" +
                "\t\twidth: 100%;\n" +
                "\t\theight: auto;\n" +
                "\t}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>");
        builder.append(text);
        builder.append("</body>\n" +
                "</html>\n");
        return builder.toString();
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.destroy();
        }
    }

    public static void setWebLayer(WebView webView) {
        if (webView != null) {
            // On API 19 (KitKat) and above the view draws on a hardware layer; older versions use
            // a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
}
