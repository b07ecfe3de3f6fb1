/*
 * Opens the current bean intro and then the older bean page from Taps.host, and taps "去支持公益项目" on
 * each. It then checks the class named by the next started intent: OlaWelfareActivity for the
 * current page and WelfareProjectActivity for the older one.
 */
package com.ixtetia.oolagongyi.oolabeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** L5: the bean introduction pages (current and older) lead on to supporting a project. */
public class OlaBeansIntroActivityTest extends AppTestBase {

    @Test
    public void beanIntroLeadsToProjects() {
        logIn();
        OlaBeansIntroActivity.start(Taps.host());
        OlaBeansIntroActivity intro = Screens.next(OlaBeansIntroActivity.class);
        assertTrue(Screens.texts(intro), Screens.texts(intro).contains("噢啦豆介绍"));
        Taps.tap(intro, "去支持公益项目");
        assertEquals(OlaWelfareActivity.class.getName(), AccountTests.nextStarted().getComponent().getClassName());

        // The older page is started from the same host, and its button leads to a different screen
        // than the current page's.
        MyOlaBeansActivity.start(Taps.host());
        MyOlaBeansActivity older = Screens.next(MyOlaBeansActivity.class);
        Taps.tap(older, "去支持公益项目");
        assertEquals(WelfareProjectActivity.class.getName(), AccountTests.nextStarted().getComponent().getClassName());
    }
}
