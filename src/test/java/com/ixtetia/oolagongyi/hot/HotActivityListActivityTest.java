/*
 * Opens the hot-activity list from a tap host, checks that a known activity is listed, then taps
 * it. It expects the list to start the recycle channel screen and finish itself.
 */
package com.ixtetia.oolagongyi.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** C6: the hot-activity list; an activity whose action is a recycle channel opens that channel. */
public class HotActivityListActivityTest extends AppTestBase {

    @Test
    public void hotActivityOpensItsRecycleChannel() {
        HotActivityListActivity.launch(Taps.host());
        HotActivityListActivity list = Screens.next(HotActivityListActivity.class);
        assertTrue(Screens.texts(list), Screens.texts(list).contains("世界环境日：旧物换绿植"));

        // Taps by visible text, so the title must match the row's text exactly. nextStarted
        // consumes the channel intent, and the finishing check confirms the list hands over rather
        // than staying behind.
        Taps.tap(list, "世界环境日：旧物换绿植");
        Intent next = AccountTests.nextStarted();
        assertEquals(ChannelRecycleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
