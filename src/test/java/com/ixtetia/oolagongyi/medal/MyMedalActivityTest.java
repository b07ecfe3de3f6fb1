/*
 * Opens the medal wall as a logged-in user and claims a medal that is waiting to be claimed. The
 * first test passes no list and checks the lit count and level text before claiming. The second
 * passes one hand-built medal that has no levels and claims it the same way. In both, the claim is
 * judged by its toast after a 500 ms settle.
 */
package com.ixtetia.oolagongyi.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

import java.util.ArrayList;

/** L4: my medal wall shows the lit count and levels; a medal waiting to be claimed is claimed. */
public class MyMedalActivityTest extends AppTestBase {

    @Test
    public void waitingMedalLevelIsClaimed() {
        logIn();
        // With a null list the screen loads the medals itself, which gives the 1/2 lit count and
        // the Lv2 title checked below.
        MyMedalActivity.start(Taps.host(), null, 0);
        MyMedalActivity medals = Screens.next(MyMedalActivity.class);
        String shown = Screens.texts(medals);
        assertTrue(shown, shown.contains("已点亮 1/2") && shown.contains("公益达人 Lv2"));

        Taps.tap(medals, "立即领取");
        // The claim answer arrives asynchronously, so time is let pass before the toast is read.
        Screens.settle(500);
        assertEquals("领取成功", AccountTests.lastToast());
    }

    @Test
    public void waitingMedalWithoutLevelsIsClaimed() {
        logIn();
        Medal medal = new Medal();
        medal.setOolaMedalId(3);
        medal.setMedalName("环保先锋");
        medal.setType(2);
        // A receive status of 2 marks this medal as waiting, so the screen shows 立即领取 for it.
        medal.setReceiveStatus(2);
        ArrayList<Medal> list = new ArrayList<>();
        list.add(medal);
        // Passing the list hands the screen this one medal at index 0, so no level data is
        // involved.
        MyMedalActivity.start(Taps.host(), list, 0);
        MyMedalActivity medals = Screens.next(MyMedalActivity.class);

        Taps.tap(medals, "立即领取");
        Screens.settle(500);
        assertEquals("领取成功", AccountTests.lastToast());
    }
}
