/*
 * Checks the organisation page end to end under Robolectric. A bare host activity starts
 * OrganizationIndexActivity for organisation 11, and Screens.next opens the screen that start
 * queued. The page's collected text must show the organisation, one of its projects and one of its
 * gifts. Clicking the project's row must then start the project detail screen with that project's
 * id in the PROJECT_ID extra.
 */
package com.ixtetia.oolagongyi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class OrganizationIndexActivityTest extends AppTestBase {

    /** W7: an organisation's page: who it is, its projects and its gifts; a project opens its detail. */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void showsOrganisationProjectsAndGifts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrganizationIndexActivity.start(host, 11);
        OrganizationIndexActivity page = Screens.next(OrganizationIndexActivity.class);
        String shown = Screens.texts(page);
        assertTrue(shown, shown.contains("绿色未来公益基金会"));
        assertTrue(shown, shown.contains("公益项目") && shown.contains("山区儿童图书角"));
        assertTrue(shown, shown.contains("爱心商品") && shown.contains("环保帆布袋"));

        Screens.clickRowWithText(page.getWindow().getDecorView(), "山区儿童图书角");
        Intent project = AccountTests.nextStarted();
        assertEquals(WelfareProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; 101 is the id the page's data gives this
        // project.
        assertEquals(101, project.getIntExtra("PROJECT_ID", 0));
    }
}
