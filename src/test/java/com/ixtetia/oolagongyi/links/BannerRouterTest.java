package com.ixtetia.oolagongyi.links;

import static com.ixtetia.oolagongyi.login.AccountTests.answerFrom;
import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** S8: a home banner routes to the screen its type names; a hot-activity banner through HotActivityRouter. */
public class BannerRouterTest extends AppTestBase {

    static ViewPager pagerIn(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pagerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the banner page on screen. */
    static void tapBanner(MainNewActivity main) {
        // a user looks at the banner a moment first: it drops taps within 2 s of the clock's start
        RecycleSteps.passSeconds(2);
        ViewPager pager = pagerIn(main.findViewById(R.id.bannerView));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page on screen");
    }

    /** On the main screen, taps the home banner once it shows; the in-app browser opens at the URL it returns. */
    static String urlTheBannerOpens() {
        MainNewActivity main = openMain();
        waitUntil(() -> main.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE
                && pagerIn(main.findViewById(R.id.bannerView)).getChildCount() > 0
                && pagerIn(main.findViewById(R.id.bannerView)).getWidth() > 0);
        tapBanner(main);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("url");
    }

    @Test
    public void aLinkBannerOpensItsPageInTheAppBrowser() {
        assertEquals("https://www.charity.example/h5/recycle/guide", urlTheBannerOpens());
    }

    @Test
    public void aHotActivityBannerOpensTheActivitysOwnLink() {
        answerFrom("hot-activity-banner");
        assertEquals("https://www.charity.example/h5/activity/campus-week", urlTheBannerOpens());
    }
}
