/*
 * Checks the main screen's bottom bar: each tap on ll_0 to ll_3 must leave exactly one fragment of
 * the expected type shown in fl_container. The home fragment must be the same instance after
 * returning to it. It also checks the two-step exit, where the first back press only shows a toast
 * and the second finishes the activity.
 */
package com.ixtetia.oolagongyi.main;

import static com.ixtetia.oolagongyi.main.ShellTests.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.index.MainNewIndexFragment;
import com.ixtetia.oolagongyi.main.mall.MallIndexFragment;
import com.ixtetia.oolagongyi.main.mine.MineIndexFragment;
import com.ixtetia.oolagongyi.main.order.OrderIndexFragment;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** S4: the main screen's four bottom tabs, and back twice to leave. */
public class MainNewActivityTest extends AppTestBase {

    /**
     * Builds the main screen from an explicit intent, then idles 50 ms of main-looper time so the
     * first tab's commit lands.
     */
    static MainNewActivity openMain() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return main;
    }

    /**
     * Returns the one added, unhidden fragment in fl_container, or null; finding two fails at
     * once, so a switch that leaves the old tab visible is caught.
     */
    private static Fragment shown(MainNewActivity main) {
        // a frame passes: fragment commits wait behind the view traversal's barrier
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_container) {
                if (visible != null) {
                    throw new AssertionError("two tabs shown: " + visible + ", " + f);
                }
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void fourTabsSwitchAndBackTwiceLeaves() {
        MainNewActivity main = openMain();
        assertTrue(shown(main) instanceof MainNewIndexFragment);

        main.findViewById(R.id.ll_1).performClick();
        assertTrue(shown(main) instanceof MallIndexFragment);
        main.findViewById(R.id.ll_2).performClick();
        assertTrue(shown(main) instanceof OrderIndexFragment);
        main.findViewById(R.id.ll_3).performClick();
        assertTrue(shown(main) instanceof MineIndexFragment);
        // Kept by tag so the assertEquals after going home proves the same fragment is reused, not
        // rebuilt.
        Fragment index = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_INDEX");
        main.findViewById(R.id.ll_0).performClick();
        assertEquals(index, shown(main));
        // Checks the view itself is on screen, not just that the fragment counts as unhidden.
        assertTrue(shown(main).getView().isShown());

        main.onBackPressed();
        // idle runs everything posted so far, so the toast is shown and any finish has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("再次点击退出噢啦", lastToast());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
