/*
 * Checks the lucky draw from two entry points. A logged-in user taps row 0 of the home four-item
 * menu, and the free draw must end in a prize dialog. A direct start under the nobeans answers
 * shows a balance of 2, and a paid draw is refused with a dialog whose recycle button starts the
 * main screen. The prize is polled through prizeShown because the result dialog appears only after
 * the draw runs.
 */
package com.ixtetia.oolagongyi.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** L1: the home tile "免费抽大奖" opens the draw; the first daily draw is free; 3 beans a draw otherwise. */
public class LuckyDrawActivityTest extends AppTestBase {

    @Test
    public void homeTileOpensDrawAndFreeDrawWinsPrize() {
        logIn();
        MainNewActivity main = Screens.main();
        Screens.clickRow(Taps.first(main.findViewById(R.id.lyFourSet), RecyclerView.class), 0);
        LuckyDrawActivity draw = Screens.next(LuckyDrawActivity.class);
        String shown = Screens.texts(draw);
        assertTrue(shown, shown.contains("免费抽奖1次") && shown.contains("我的爱心豆：1280"));

        draw.findViewById(R.id.ivDrawBtn).performClick();
        waitUntil(() -> prizeShown("恭喜获得 10 个噢啦豆"));
    }

    @Test
    public void paidDrawWithTooFewBeansAsksToRecycle() {
        logIn();
        // From here the answers come from the nobeans set, which is why the draw screen shows 2
        // beans instead of 1280.
        AccountTests.answerFrom("nobeans");
        LuckyDrawActivity.start(Taps.host());
        LuckyDrawActivity draw = Screens.next(LuckyDrawActivity.class);
        assertTrue(Screens.texts(draw), Screens.texts(draw).contains("我的爱心豆：2"));

        draw.findViewById(R.id.ivDrawBtn).performClick();
        Screens.settle(300);
        assertTrue(Screens.texts(Taps.dialog()).contains("爱心豆不足"));
        Taps.tap(Taps.dialog(), "马上回收");
        // The recycle button is expected to start the main screen, read from the next started
        // intent.
        assertEquals(MainNewActivity.class.getName(), AccountTests.nextStarted().getComponent().getClassName());
    }

    /**
     * True only while the newest dialog is showing and its text contains the prize line; no dialog
     * or a closed one gives false, so waitUntil keeps polling.
     */
    private static boolean prizeShown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
