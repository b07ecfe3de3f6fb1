/*
 * Tests the agreement screen, which puts its text into a WebView through loadDataWithBaseURL.
 * Robolectric's WebView shadow records that call without rendering anything, so the tests read the
 * loaded HTML from the shadow. They also drive the page's progress by hand to check the
 * acknowledge button.
 */
package com.ixtetia.oolagongyi.protocol;

import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class ProtocolInfoActivityTest extends AppTestBase {

    /** The recycling agreement page shows the agreement text the server holds. */
    @Test
    public void agreementTextIsShown() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ProtocolInfoActivity.start(main);
        ProtocolInfoActivity screen = openNext(ProtocolInfoActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        waitUntil(() -> {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
            // Passes once the last load's data contains the agreement title.
            return page != null && page.data.contains("回收服务协议");
        });
    }

    /** An agreement short enough to fit the screen shows the acknowledge button once loaded. */
    @Test
    public void aShortAgreementCanBeAcknowledged() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ProtocolInfoActivity.start(main);
        ProtocolInfoActivity screen = openNext(ProtocolInfoActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        // Waits for the content load first, so the progress report comes after it.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Robolectric runs no page loading, so the test reports 100% progress itself through the
        // screen's chrome client; that alone must make tvKnew visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvKnew).getVisibility());
    }
}
