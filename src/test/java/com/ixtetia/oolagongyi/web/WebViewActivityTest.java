/*
 * Tests the in-app web pages and their JS bridges under Robolectric, signed in where tokens
 * matter. Pages are opened through the app's own launch paths, and the WebView is found by walking
 * the decor view. Its shadow gives the last loaded url and the object registered under the bridge
 * name. Bridge methods are called directly, as page script would call them, and the result is read
 * from the next loaded url or the next started activity.
 */
package com.ixtetia.oolagongyi.web;

import static com.ixtetia.oolagongyi.main.ShellTests.nextStartedName;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.showingFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetia.oolagongyi.login.bind.BindNewPhoneActivity;
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.WebLoadingView;
import com.ixtetia.oolagongyi.core.IntentUriHelper;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragment;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.pay.CommonPayActivity;
import com.ixtetia.oolagongyi.project.detail.introduce.NormalWebJsBridge;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.web.bridge.TbsJsBridge;
import com.ixtetia.oolagongyi.web.utils.WebViewConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** S9: the in-app web pages load their url and answer their page's JS bridge calls. */
public class WebViewActivityTest extends AppTestBase {

    /**
     * Checks view before its children and returns the first X5 WebView found depth first, or null
     * if there is none.
     */
    static com.tencent.smtt.sdk.WebView x5In(View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (com.tencent.smtt.sdk.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.tencent.smtt.sdk.WebView found = x5In(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageLoadsAndItsBridgeSharesTheTokenAndOpensPaymentRecyclingAndPhoneBinding() {
        logIn();
        String green = UrlBuilder.baseUrl + "/h5/activity/green.html";
        WebViewActivity.startWithTitle(openMain(), green, "绿色回收", false);
        WebViewActivity page = openNext(WebViewActivity.class);
        // getView gives the platform WebView inside the X5 view, which the Robolectric shadow can
        // read; a null from x5In fails here.
        android.webkit.WebView web = (android.webkit.WebView) x5In(page.getWindow().getDecorView()).getView();
        // The url is waited on before it is compared, since the load may not have happened yet.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(green, shadowOf(web).getLastLoadedUrl());

        TbsJsBridge bridge = (TbsJsBridge) shadowOf(web).getJavascriptInterface(WebViewConfigUtil.JS_BRIDGE_NAME);
        // getAppToken answers by loading a javascript: url into the page, so its reply is read as
        // the last loaded url.
        bridge.getAppToken();
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:(function(){$oola._data.setData('tok-10001','refresh-10001')})()",
                shadowOf(web).getLastLoadedUrl());

        // No wait is placed between these calls; each nextStartedName read must already see the
        // screen that call started.
        bridge.openPay("9001", "1");
        assertEquals(CommonPayActivity.class.getName(), nextStartedName());
        bridge.openRecyclePage("18_2");
        assertEquals(ChannelRecycleActivity.class.getName(), nextStartedName());
        bridge.openBindingPage();
        assertEquals(BindNewPhoneActivity.class.getName(), nextStartedName());
    }

    /**
     * A browser link opens only the app's own pages, at the address it carries; a page off the
     * app's site is handed no tokens. The loading view says it loads while it shows.
     */
    @Test
    public void onlyTheAppsOwnPagesOpenFromALinkAndGetTheTokens() {
        logIn();
        MainNewActivity main = openMain();
        // An address off the app's own base url, used first as a link target and later as a page
        // loaded in the same view.
        String outside = "https://pages.other.example/login.html";
        String own = UrlBuilder.baseUrl + "/h5/search?q=a%20b";
        // The inner address is encoded so its own query survives as a single uri parameter; no web
        // page may start for this one.
        new IntentUriHelper(Uri.parse("oolagongyi://app/browser?uri=" + Uri.encode(outside))).execute(main, null);
        // nextStartedName must differ from the web page, so the off-site link started no web page.
        assertNotEquals(WebViewActivity.class.getName(), nextStartedName());
        new IntentUriHelper(Uri.parse("oolagongyi://app/browser?uri=" + Uri.encode(own))).execute(main, null);
        WebViewActivity page = openNext(WebViewActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) x5In(page.getWindow().getDecorView()).getView();
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The own url loads exactly as given, with its %20 kept, so the address the link carries
        // is loaded unchanged.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());

        WebLoadingView loading = page.findViewById(R.id.v_loadingLayout);
        // showLoading is called by hand; the test checks only that isLoading then reports true.
        loading.showLoading();
        assertTrue(loading.isLoading());

        // The view is pointed at the outside page before the bridge is asked for tokens.
        web.loadUrl(outside);
        ((TbsJsBridge) shadowOf(web).getJavascriptInterface(WebViewConfigUtil.JS_BRIDGE_NAME)).getAppToken();
        // With a condition already true, waitUntil only idles the main looper once, so any
        // javascript: reply the call posted runs before the check.
        waitUntil(() -> true);
        // The outside url is still the last one loaded, which shows no token script was loaded
        // into that page.
        assertEquals(outside, shadowOf(web).getLastLoadedUrl());
    }

    /** A link in the agreement's text opens in the plain web page, which loads it. */
    @Test
    public void anAgreementLinkOpensInThePlainWebPage() {
        // Clears the saved institution so the launcher shows the agreement dialog; it is cleared
        // again at the end so later tests start the same way.
        UserAgreementHelper.saveInstitution(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> showingFragment(launcher, UserAgreementDialogFragment.class) != null);
        android.webkit.WebView agreement = showingFragment(launcher, UserAgreementDialogFragment.class)
                .getDialog().findViewById(R.id.webView);
        // The agreement's WebView has its bridge under jsCallJavaObj, not under the name the
        // in-app pages use.
        NormalWebJsBridge links = (NormalWebJsBridge) shadowOf(agreement).getJavascriptInterface("jsCallJavaObj");
        // openUrl is called the way a link in the agreement text would call it.
        links.openUrl("https://www.charity.example/h5/agreement/privacy");

        NormalWebViewActivity page = openNext(NormalWebViewActivity.class);
        android.webkit.WebView web = webIn(page.getWindow().getDecorView());
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.charity.example/h5/agreement/privacy", shadowOf(web).getLastLoadedUrl());
        UserAgreementHelper.saveInstitution(null);
    }

    /**
     * The same depth-first walk as x5In, but for a platform WebView.
     */
    static android.webkit.WebView webIn(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
