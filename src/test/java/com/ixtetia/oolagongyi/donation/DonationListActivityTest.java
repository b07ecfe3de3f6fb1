/*
 * Follows the welfare hub's donation news into the donation disclosure list, and from one donation
 * row into its project. The hub is started from a bare host activity, and each screen is picked up
 * with Screens.next. The last step reads the intent that the project link started rather than
 * opening the project.
 */
package com.ixtetia.oolagongyi.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DonationListActivityTest extends AppTestBase {

    /** W6: the hub's donation news opens the disclosure: total, each donation, and its project. */
    @Test
    public void hubNewsOpensDisclosureAndItsProject() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OlaWelfareActivity.start(host);
        OlaWelfareActivity hub = Screens.next(OlaWelfareActivity.class);
        View news = hub.findViewById(R.id.lyLoveNews);
        // Passing the collected texts as the message shows what was on screen when the check
        // fails.
        assertTrue(Screens.texts(news), Screens.texts(news).contains("·捐赠3000元至绿色未来公益基金会"));
        news.performClick();

        DonationListActivity list = Screens.next(DonationListActivity.class);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("星禾捐赠"));
        assertTrue(shown, shown.contains("20000元") && shown.contains("3000元") && shown.contains("1500元"));
        assertTrue(shown, shown.contains("2024-05-20") && shown.contains("山区助学计划"));

        // Finds the row dated 2024-05-12 and taps its own project link, not the row itself.
        Screens.rowWithText(list.getWindow().getDecorView(), "2024-05-12").findViewById(R.id.tv_project).performClick();
        Intent project = AccountTests.nextStarted();
        assertEquals(WelfareProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of passing.
        assertEquals(102, project.getIntExtra("PROJECT_ID", 0));
    }
}
