/*
 * Checks the first-launch privacy flow of LauncherActivity, using Robolectric shadows that record
 * the push SDK's consent and init calls instead of running them. setUp clears the remembered
 * institution and waits for the agreement dialog; each test then taps through the dialogs with
 * click, which idles the main looper so fragment commits land before the next lookup. Accepting
 * must set consent true, init push once, save the agreement version and start the guide. Refusing
 * twice must start the guide with no init and the agreement still pending. The After method resets
 * the shadow statics and the institution so no state leaks into the next test.
 */
package com.ixtetia.oolagongyi.launcher;

import static com.ixtetia.oolagongyi.main.ShellTests.nextStartedName;
import static com.ixtetia.oolagongyi.main.ShellTests.showingFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.GuideActivity;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragment;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragmentTwo;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** S1: the privacy agreement at first launch; outside SDKs start only after consent. */
@Config(shadows = {LauncherActivityTest.ShadowJCollectionAuth.class, LauncherActivityTest.ShadowJPushInterface.class})
public class LauncherActivityTest extends AppTestBase {

    /** Records the data-collection consent given to the push SDK stand-in. */
    @Implements(JCollectionAuth.class)
    public static class ShadowJCollectionAuth {
        /**
         * Every setAuth value in call order; a copy-on-write list so the test can read it while
         * the app may still be adding.
         */
        static final List<Boolean> auths = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void setAuth(Context context, boolean isAuth) {
            // Records the value instead of calling the SDK, so the test can check that consent was
            // withheld and then given in order.
            auths.add(isAuth);
        }

        @Resetter
        public static void reset() {
            auths.clear();
        }
    }

    /** Records that the push SDK stand-in was started. */
    @Implements(JPushInterface.class)
    public static class ShadowJPushInterface {
        /**
         * Count of init calls; static because the shadowed method is static and there is no
         * instance to hold it.
         */
        static int inits;

        @Implementation
        protected static void init(Context context) {
            inits++;
        }

        @Resetter
        public static void reset() {
            inits = 0;
        }
    }

    // A fresh launcher built in setUp for each test.
    private LauncherActivity launcher;

    @Before
    public void setUp() {
        // Passing null clears the remembered institution before the launcher starts, so each test
        // begins from the same state.
        UserAgreementHelper.saveInstitution(null);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The agreement dialog is committed asynchronously, so no click may happen before it
        // shows.
        waitUntil(() -> showingFragment(launcher, UserAgreementDialogFragment.class) != null);
    }

    /** Custom shadows' and the agreement helper's statics outlive the test; the next test starts afresh. */
    @After
    public void forgetSdkCallsAndThePendingAgreement() {
        ShadowJCollectionAuth.reset();
        ShadowJPushInterface.reset();
        UserAgreementHelper.saveInstitution(null);
    }

    private void click(Class<? extends androidx.fragment.app.DialogFragment> dialog, int id) {
        // Looks the dialog up afresh on each tap because the flow swaps dialogs; if the dialog is
        // not showing, this throws a NullPointerException.
        showingFragment(launcher, dialog).getDialog().findViewById(id).performClick();
        // a frame passes: fragment commits wait behind the view traversal's barrier
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    @Test
    public void acceptingStartsTheSdksAndOpensTheApp() {
        // before consent the app only withdrew the collection consent and started no push
        assertEquals(List.of(false), ShadowJCollectionAuth.auths);
        // Push must not be initialised before consent.
        assertEquals(0, ShadowJPushInterface.inits);
        assertTrue(UserAgreementHelper.isAgreementPending());

        // Agreeing must flip the latest consent value to true, init push exactly once, and store
        // the agreement version under AGREE_VERSION_CODE_KEY.
        click(UserAgreementDialogFragment.class, R.id.tv_agree);
        assertEquals(Boolean.TRUE, ShadowJCollectionAuth.auths.get(ShadowJCollectionAuth.auths.size() - 1));
        assertEquals(1, ShadowJPushInterface.inits);
        assertEquals("agreement-2026-12", SharedPrefs.getInstance().getString(LauncherActivity.AGREE_VERSION_CODE_KEY));
        assertFalse(UserAgreementHelper.isAgreementPending());
        assertFalse(UserAgreementHelper.hasInstitution());

        // The guide screen is started after the dialog closes, not during the click, so the test
        // polls for a started intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), nextStartedName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusingTwiceEntersWithTheAgreementStillPending() {
        // A first refusal does not leave; it replaces the agreement dialog with a second one.
        click(UserAgreementDialogFragment.class, R.id.tv_disagree);
        assertNotNull(showingFragment(launcher, UserAgreementDialogFragmentTwo.class));

        // "look at the agreement" brings the first dialog back
        click(UserAgreementDialogFragmentTwo.class, R.id.tv_look);
        assertNull(showingFragment(launcher, UserAgreementDialogFragmentTwo.class));
        assertNotNull(showingFragment(launcher, UserAgreementDialogFragment.class));

        // Refusing in both dialogs ends the flow, and the guide screen still opens.
        click(UserAgreementDialogFragment.class, R.id.tv_disagree);
        click(UserAgreementDialogFragmentTwo.class, R.id.tv_disagree);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), nextStartedName());

        // nothing was consented: no SDK started, and guarded actions will ask again
        assertEquals(0, ShadowJPushInterface.inits);
        assertFalse(ShadowJCollectionAuth.auths.contains(true));
        assertTrue(UserAgreementHelper.isAgreementPending());
        // Refusal keeps the institution, whereas acceptance clears it.
        assertTrue(UserAgreementHelper.hasInstitution());
    }
}
