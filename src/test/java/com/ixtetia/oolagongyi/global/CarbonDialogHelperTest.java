/*
 * Logs in from the about screen while the backend answers from the carbon-claimable fixture, then
 * checks three things: the carbon-credit dialog pops over that screen, claiming it toasts success,
 * and the records list then opens with the claimed entry. Login, dialog display and list loading
 * are asynchronous, so each step polls with waitUntil. openNext consumes started intents in order,
 * so the steps must follow the order in which the app starts activities.
 */
package com.ixtetia.oolagongyi.global;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.index.AboutOlaIndexActivity;
import com.ixtetia.oolagongyi.carbon.CarbonRecordListActivity;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.login.quick.QuickLoginActivity;
import com.ixtetia.oolagongyi.main.ShellTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A11: after logging in, the screen below offers the time-limited carbon credits; claiming opens the records. */
public class CarbonDialogHelperTest extends AppTestBase {

    @Test
    public void creditsOfferedAfterLoginAreClaimed() {
        // Starts from no session, so the login and the dialog it triggers happen inside this test.
        AccountTests.loggedOut();
        AccountTests.answerFrom("carbon-claimable");
        // A bare activity is the starting context; the about screen it starts is then opened from
        // the started intent.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        AboutOlaIndexActivity.start(mine);
        AboutOlaIndexActivity screen = openNext(AboutOlaIndexActivity.class);

        LoginLauncher.startLogin(screen);
        QuickLoginActivity login = openNext(QuickLoginActivity.class);
        ((EditText) login.findViewById(R.id.edtPhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtCode)).setText("123456");
        // Ticks the terms box, without which the login screen refuses to submit.
        login.findViewById(R.id.need_to_confirm).performClick();
        login.findViewById(R.id.btnSubmit).performClick();
        waitUntil(UserHelper::isLoggedIn);

        // The offer dialog appears over the about screen some time after login, so the test waits
        // before fetching it.
        waitUntil(() -> ShellTests.showingFragment(screen, CarbonGlobalDialog.class) != null);
        CarbonGlobalDialog offer = ShellTests.showingFragment(screen, CarbonGlobalDialog.class);
        // The expected 50 must match the claimable credit in the backend answer this test
        // selected.
        assertEquals("50", ((TextView) offer.getDialog().findViewById(R.id.tvCarbonCredit)).getText().toString());
        offer.getDialog().findViewById(R.id.ivReceive).performClick();
        waitUntil(() -> "领取成功".equals(lastToast()));

        // Claiming starts the records list; its rows load asynchronously, so the test waits for
        // the entry text before checking the credit line.
        CarbonRecordListActivity records = openNext(CarbonRecordListActivity.class);
        waitUntil(() -> texts(records.getWindow().getDecorView()).contains("回收旧衣服"));
        assertTrue(texts(records.getWindow().getDecorView()).contains("+12.5碳积分"));
    }
}
