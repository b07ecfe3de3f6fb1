/*
 * Tests the project list opened with id 2. The category tabs and projects from the lists must be
 * on screen. After switching to the education tab, clicking a project's row must start the detail
 * screen with that project's id, 102, in PROJECT_ID.
 */
package com.ixtetia.oolagongyi.project.new1.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class WelfareProjectActivityTest extends AppTestBase {

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void categoryTabsListProjectsAndOpenOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WelfareProjectActivity.launchWithId(host, 2);
        WelfareProjectActivity page = Screens.next(WelfareProjectActivity.class);
        String shown = Screens.texts(page);
        assertTrue(shown, shown.contains("教育") && shown.contains("环境"));
        assertTrue(shown, shown.contains("守护身边的自然"));
        assertTrue(shown, shown.contains("山区儿童图书角"));

        Screens.clickRowWithText(page.findViewById(R.id.ll_category_title), "教育");
        // Lets the tab switch redraw the list before a row is looked up by its text.
        Screens.settle(500);
        Screens.clickRowWithText(page.getWindow().getDecorView(), "流浪动物温暖冬天");
        Intent detail = AccountTests.nextStarted();
        assertEquals(WelfareProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("PROJECT_ID", 0));
    }
}
