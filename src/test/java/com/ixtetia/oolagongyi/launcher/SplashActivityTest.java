/*
 * Tests SplashActivity as a returning user reaches it. The launch step stores the agreement
 * version and the guide-shown flag, starts LauncherActivity, and opens whatever it starts next as
 * the splash. The tests then wait out the countdown, tap skip, tap the ad, or restart the splash
 * with a hand-built Splash bean that disables skip and carries a type and an object id. mainOrNull
 * only peeks, so polling it does not use up the intent, while nextStarted consumes the intent it
 * returns.
 */
package com.ixtetia.oolagongyi.launcher;

import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.GuideActivity;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** S3: the splash ad from app/firstView/show: wait it out, skip it, or tap it. */
public class SplashActivityTest extends AppTestBase {

    private SplashActivity splash;

    /** A returning user's launch: agreed and guided, so the launcher goes to the splash ad. */
    @Before
    public void launch() {
        UserAgreementHelper.saveInstitution(null);
        // The same version string the launcher saves when the user agrees, so this launch counts
        // as already agreed.
        SharedPrefs.getInstance().putString(LauncherActivity.AGREE_VERSION_CODE_KEY, "agreement-2026-12");
        SharedPrefs.getInstance().putBoolean(GuideActivity.SHOWED_KEY, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The splash is opened from the intent the launcher actually started rather than built
        // directly, so the test also covers the launcher's routing.
        splash = open(SplashActivity.class, nextStarted());
    }

    /**
     * Peeks instead of getting, so waitUntil can poll it repeatedly and later assertions still see
     * the same intent.
     */
    private static String mainOrNull() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void waitingOutTheCountdownOpensMain() {
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tips).getVisibility());
        assertNull(mainOrNull());
        waitUntil(() -> mainOrNull() != null);
        assertEquals(MainNewActivity.class.getName(), mainOrNull());
        // The countdown label has reached 0s by the time main is started.
        assertEquals("0s", ((TextView) splash.findViewById(R.id.splashTv)).getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() {
        // Skip starts main at once, so the test needs no wait here.
        splash.findViewById(R.id.jump_layout).performClick();
        assertEquals(MainNewActivity.class.getName(), mainOrNull());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        splash.findViewById(R.id.imageView).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.charity.example/h5/activity/green.html", web.getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdWithoutSkipWaitsAndATypedAdOpensMainWithItsAction() {
        // showTime 3, jumpSwitch 0, type 2 and objectId 5: the test then expects hidden tips,
        // ignored skip and back, and a tap that opens main with push action 102 and value "5".
        Splash ad = new Splash();
        ad.setShowTime(3);
        ad.setJumpSwitch(0);
        ad.setType(2);
        ad.setObjectId(5);
        ad.setPicUrl("https://images.cdn.example/app-android/splash/2.png");
        // The running splash starts the new one; nextStarted consumes that intent so open can
        // build it.
        SplashActivity.start(splash, ad);
        SplashActivity locked = open(SplashActivity.class, nextStarted());
        assertEquals(View.GONE, locked.findViewById(R.id.tips).getVisibility());
        locked.findViewById(R.id.jump_layout).performClick();
        // With skip switched off, neither skip nor back starts anything, and the splash stays
        // open.
        locked.onBackPressed();
        assertNull(mainOrNull());
        assertFalse(locked.isFinishing());

        locked.findViewById(R.id.imageView).performClick();
        Intent main = nextStarted();
        assertEquals(MainNewActivity.class.getName(), main.getComponent().getClassName());
        // The ad's action reaches main as a serialized PushBean under PUSH_EXTRAS, and objectId 5
        // arrives as the string "5".
        PushBean push = (PushBean) main.getSerializableExtra("PUSH_EXTRAS");
        assertEquals(102, push.getAction());
        assertEquals("5", push.getValue());
    }
}
