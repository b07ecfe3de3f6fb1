/*
 * Drives the about screen from a bare host activity: it checks the version label, taps the update
 * check and waits for the up-to-date toast, then taps the two agreement links and reads each
 * WebView intent's url extra, and last opens the longer introduction and searches its whole view
 * tree for the contact phone. The @Before step saves a null institution before each test.
 */
package com.ixtetia.oolagongyi.about;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.index.AboutOlaIndexActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A10: about us: version, update check, the agreements, and the longer introduction. */
public class AboutOlaIndexActivityTest extends AppTestBase {

    /** The agreements were accepted at start-up (an earlier test's launcher may have left one pending). */
    @Before
    public void agreementsAccepted() {
        com.ixtetia.oolagongyi.launcher.UserAgreementHelper.saveInstitution(null);
    }

    @Test
    public void aboutPageChecksUpdateAndOpensAgreements() {
        // A plain activity built through its full lifecycle serves only as the context that
        // start() launches from.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        AboutOlaIndexActivity.start(mine);
        AboutOlaIndexActivity about = openNext(AboutOlaIndexActivity.class);
        String version = ((TextView) about.findViewById(R.id.version)).getText().toString();
        assertTrue(version, version.startsWith("版本号：V"));

        about.findViewById(R.id.goto_update).performClick();
        // The update check answers asynchronously, so the test polls the last toast instead of
        // asserting right after the click.
        waitUntil(() -> "已是最新版，无需更新".equals(lastToast()));

        about.findViewById(R.id.pros).performClick();
        Intent agreement = nextStarted();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/h5/#/user-agree"));
        about.findViewById(R.id.pri).performClick();
        assertTrue(nextStarted().getStringExtra("url").endsWith("/h5/#/user-privacy"));

        about.findViewById(R.id.goto_know).performClick();
        AboutOlaActivity intro = openNext(AboutOlaActivity.class);
        // An always-true condition only gives queued work a chance to run before the
        // introduction's text is read.
        waitUntil(() -> true);
        String shown = texts(intro.getWindow().getDecorView());
        assertTrue(shown, shown.contains("联系电话：020-12345678"));
    }
}
