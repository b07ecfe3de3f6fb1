/*
 * Tests the three "mine" record screens: participation, projects and donations. Each is opened
 * through its static start method from a main activity built after logging in. openNext picks up
 * the activity that start launched. shownWhen waits until the screen's text contains a marker and
 * returns all shown text for further checks. One test switches to a refused count answer before
 * starting, then waits for the businessInfo request and lets time pass so that answer has been
 * handled before the error view is checked.
 */
package com.ixtetia.oolagongyi.mine;

import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.shownWhen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.MineTakePartInActivity;
import com.ixtetia.oolagongyi.mine.mineDonateActivity.MineDonateActivity;
import com.ixtetia.oolagongyi.mine.mineProjectActivity.MineProjectActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My participation, my projects, my donations: each from the intent its start method sends. */
public class MineParticipationTest extends AppTestBase {

    private MainNewActivity main;

    @Before
    public void loggedIn() {
        logIn();
        // A fresh main activity is built for every test after logIn, and each test passes it to a
        // start method as the launching context.
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    @Test
    public void participationShowsCountsAndSupportedProjects() {
        // The numbers go straight into the intent; the next test shows the 3 landing in the
        // project title and the 6 in the coins field.
        MineTakePartInActivity.start(main, 3, 6, 2, 1);
        MineTakePartInActivity screen = openNext(MineTakePartInActivity.class);
        // Waiting for a supported-project marker means the assertion on the other texts runs only
        // after the list data has arrived.
        String shown = shownWhen(screen, "旧衣回收周");
        assertTrue(shown, shown.contains("我的爱心值") && shown.contains("山区图书角") && shown.contains("环保帆布袋"));
    }

    /** The counts start() sends are shown at once, without fetching them again. */
    @Test
    public void participationShowsTheCountsItWasSent() {
        MineTakePartInActivity.start(main, 3, 6, 2, 1);
        MineTakePartInActivity screen = openNext(MineTakePartInActivity.class);
        assertEquals("6", ((TextView) screen.findViewById(R.id.coins)).getText().toString());
        assertEquals("公益项目 3", ((TextView) screen.findViewById(R.id.project_title)).getText().toString());
    }

    @Test
    public void myProjectsListsSupportedProjects() {
        MineProjectActivity.start(main, -1);
        shownWhen(openNext(MineProjectActivity.class), "山区图书角");
    }

    /** A refused header count leaves the loaded project rows uncovered by the error view. */
    @Test
    public void refusedCountDoesNotCoverLoadedProjects() {
        // answerFrom must come before start so the screen's first requests already get the refused
        // count.
        AccountTests.answerFrom("project-count-refused");
        MineProjectActivity.start(main, -1);
        MineProjectActivity screen = openNext(MineProjectActivity.class);
        shownWhen(screen, "山区图书角");
        // Without this wait the error view could be checked before the businessInfo request had
        // even gone out, and the assertion would pass without testing anything.
        waitUntil(() -> !MoneySteps.Requests.matching("/user/web/user/businessInfo").isEmpty());
        // Gives the refused answer time to be handled before the error view's visibility is read.
        MoneySteps.settle(800);
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void myDonationsShowBeanTotalAndDonations() {
        MineDonateActivity.start(main, -1);
        MineDonateActivity screen = openNext(MineDonateActivity.class);
        String shown = shownWhen(screen, "山区图书角");
        // 700 is the bean total carried by the default answers, shown alongside the donated
        // projects.
        assertTrue(shown, shown.contains("700"));
    }
}
