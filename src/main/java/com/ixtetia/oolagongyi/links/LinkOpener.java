/*
 * Opens a URL either in an external browser or in the app's own WebView screen. openLink chooses
 * the path. When auth is requested, it asks UrlBuilder.appendAuthToken to add token query
 * parameters, then passes the result to openInBrowser, which fires an ACTION_VIEW intent. Without
 * auth, it starts WebViewActivity with the banner-detail title.
 */
package com.ixtetia.oolagongyi.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.networks.TokenManager;
import com.ixtetia.oolagongyi.web.WebViewActivity;

/**
 * <p>
 * 页面启动者 链接打开者 App如何和其中的每个页面连接起来
 */

public class LinkOpener {

    /**
     * 打开链接：需要授权时带上 token 用浏览器打开，否则用内置 WebView 打开
     *
     * @param context
     * @param url
     */
    public static void openLink(Context context, String url, boolean isWithAuth) {

        // A null or empty url does nothing at all, in either mode.
        if (TextUtils.isEmpty(url)) {
            return;
        }


        if (isWithAuth) {
            if (UserHelper.isLoggedIn()) {
                // loadAuthUser is called up to three times here. The token and token time it
                // returns become the query values and the offset added to expiry times.
                if (TokenManager.loadAuthUser() != null) {
                    String authUrl = UrlBuilder.appendAuthToken(url, TokenManager.loadAuthUser().getToken(),
                            TokenManager.loadAuthUser().getTokenTime()
                    );
                    openInBrowser(context, authUrl);
                } else {
                    // A null token makes appendAuthToken return the url unchanged, so the browser
                    // gets the bare url.
                    String authUrl = UrlBuilder.appendAuthToken(url, null, 0L);
                    openInBrowser(context, authUrl);
                }
            } else {
                String authUrl = UrlBuilder.appendAuthToken(url, null, 0L);
                openInBrowser(context, authUrl);
            }
        } else {
            WebViewActivity.startWithTitle(context, url, ResourceUtils.getString(R.string.banner_detail), false);
        }
    }

    /**
     * 外部浏览器打开 url
     *
     * @param context
     * @param url
     */
    private static void openInBrowser(Context context, String url) {
        // Only urls starting with "http" (https included) reach the browser. Anything else is
        // dropped silently.
        if (!url.startsWith("http")) {
            return;
        }

        Intent intent = new Intent();        //启动浏览器
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

}
