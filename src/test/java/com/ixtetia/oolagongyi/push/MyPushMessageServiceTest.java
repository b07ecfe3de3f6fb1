/*
 * Tests what opening a JPush notification does, by calling the service's onNotifyMessageOpened
 * directly with a NotificationMessage whose extras carry an action number. With the app not
 * running, the first test expects the launcher, then the splash screen, then the main screen,
 * which then starts the welfare page for action 14. With the user logged in and main open, action
 * 17 must start the medal screen directly. Each test drives the screens one at a time from the
 * started-activity queue.
 */
package com.ixtetia.oolagongyi.push;

import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.main.ShellTests.nextStartedName;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.GuideActivity;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.SplashActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.medal.MyMedalActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** S7: opening a push notification starts the app and lands on the screen its action names. */
public class MyPushMessageServiceTest extends AppTestBase {

    @Test
    public void openingTheWelfareNotificationLandsOnTheWelfarePage() {
        UserAgreementHelper.saveInstitution(null);
        // Storing an agreement version and the guide-shown flag lets the launcher go on to the
        // splash screen instead of the agreement or guide.
        SharedPrefs.getInstance().putString(LauncherActivity.AGREE_VERSION_CODE_KEY, "agreement-2026-12");
        SharedPrefs.getInstance().putBoolean(GuideActivity.SHOWED_KEY, true);

        // the app isn't running: no main screen left over from earlier tests in this process
        Activity stale;
        // ActivityStack lives for the whole process, so main screens left by earlier tests are
        // removed and the app counts as not running.
        while ((stale = ActivityStack.getInstance().findActivity(MainNewActivity.class)) != null) {
            ActivityStack.getInstance().remove(stale);
        }

        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "公益进展";
        // The action number picks the target screen; the value is empty for this action.
        message.notificationExtras = "{\"action\":14,\"value\":\"\"}";
        new MyPushMessageService().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);

        // the launcher starts, then the splash ad, then main with the push
        Intent launch = nextStarted();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        open(LauncherActivity.class, launch);
        // The launcher starts the next screen later, so the test waits until it is queued.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SplashActivity splash = openNext(SplashActivity.class);
        // jump_layout skips the splash ad, so main opens without waiting for it.
        splash.findViewById(R.id.jump_layout).performClick();
        openNext(MainNewActivity.class);
        // Main, not the service, starts the welfare page, carrying the push through the launch.
        assertEquals(OlaWelfareActivity.class.getName(), nextStartedName());
    }

    @Test
    public void withTheAppRunningTheMedalNotificationOpensMyMedalsDirectly() {
        logIn();
        openMain();
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = "{\"action\":17,\"value\":\"\"}";
        new MyPushMessageService().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
        // No launcher this time: the medal screen is the next started activity.
        assertEquals(MyMedalActivity.class.getName(), nextStartedName());
    }
}
