/*
 * Checks that the guide pages appear on the first launch and not on the second. The launch helper
 * builds the launcher, waits until either the agreement dialog shows or some activity has been
 * started, taps agree when the dialog is there, and waits again for a started activity. The test
 * launches once, skips the four-page guide to the splash screen, then launches again expecting no
 * dialog and a direct start of the splash.
 */
package com.ixtetia.oolagongyi.activity;

import static com.ixtetia.oolagongyi.main.ShellTests.nextStartedName;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.showingFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragment;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.SplashActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** S2: the guide pages show at the first launch only. */
public class GuideActivityTest extends AppTestBase {

    private static LauncherActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Either outcome can come first: on a fresh state the agreement dialog shows, while after
        // an earlier acceptance the launcher goes straight on to starting the next screen.
        waitUntil(() -> showingFragment(launcher, UserAgreementDialogFragment.class) != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UserAgreementDialogFragment agreement = showingFragment(launcher, UserAgreementDialogFragment.class);
        if (agreement != null) {
            agreement.getDialog().findViewById(R.id.tv_agree).performClick();
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        }
        return launcher;
    }

    @Test
    public void guideShowsOnceThenTheSecondLaunchSkipsIt() {
        UserAgreementHelper.saveInstitution(null);
        assertFalse(GuideActivity.isShowed());
        launch();
        GuideActivity guide = openNext(GuideActivity.class);
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());

        // skip goes on to the splash ad the launcher loaded
        guide.findViewById(R.id.center).performClick();
        assertEquals(SplashActivity.class.getName(), nextStartedName());
        // Skipping must do three things at once: start the splash, finish the guide, and mark the
        // guide as shown so the second launch passes it by.
        assertTrue(guide.isFinishing());
        assertTrue(GuideActivity.isShowed());

        // second launch: no agreement dialog (already agreed), no guide
        LauncherActivity second = launch();
        assertNull(showingFragment(second, UserAgreementDialogFragment.class));
        assertEquals(SplashActivity.class.getName(), nextStartedName());
    }
}
