/*
 * Covers the main screen's popups. The first test drives DialogQueue alone: two dialogs are
 * queued, the waiting one is dismissed, and the listener must have heard of the first exactly
 * once. The others open the main screen under a named answer set and wait for a popup. The medal
 * is claimed until its toast, the coupon tip shows then hides on the Mine tab, and the order
 * notice shows 120 and opens the welfare page. Grey mode sets a hardware layer only on the home
 * tab.
 */
package com.ixtetia.oolagongyi.main;

import static com.ixtetia.oolagongyi.login.AccountTests.answerFrom;
import static com.ixtetia.oolagongyi.main.ShellTests.frame;
import static com.ixtetia.oolagongyi.main.ShellTests.lastToast;
import static com.ixtetia.oolagongyi.main.ShellTests.nextStartedName;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.main.ShellTests.showingFragment;
import static com.ixtetia.oolagongyi.main.ShellTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.DialogQueue;
import com.ixtetia.oolagongyi.medal.ReceiveMedalDialog;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** S6: the main screen's popups: a new medal to claim, the unused-coupon tip, the order-finished notice; grey mode. */
public class MainPopupsTest extends AppTestBase {

    /** Dropping a popup that waits behind the shown one leaves the shown one as it is. */
    @Test
    public void droppingAWaitingPopupDoesNotShowTheShownOneAgain() {
        // No activity is needed here: the DialogFragments are only queued and compared, never
        // attached.
        DialogQueue queue = new DialogQueue();
        List<Object> shown = new ArrayList<>();
        queue.setOnDialogShowListener(new DialogQueue.OnDialogShowListener() {
            @Override
            public void onDialogShow(Object dialog) {
                shown.add(dialog);
            }
        });
        DialogFragment medal = new DialogFragment();
        DialogFragment waiting = new DialogFragment();
        queue.addDialog(medal);
        queue.addDialog(waiting);
        queue.dismissDialog(waiting);
        // Only medal may appear: dismissing the waiting dialog must not report the shown one a
        // second time.
        assertEquals(Collections.singletonList(medal), shown);
    }

    @Test
    public void aWaitingMedalIsClaimedAndTheCouponTipShowsOffTheMineTab() {
        logIn();
        answerFrom("medal-waiting");
        MainNewActivity main = openMain();
        waitUntil(() -> showingFragment(main, ReceiveMedalDialog.class) != null);
        showingFragment(main, ReceiveMedalDialog.class).getDialog().findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> "领取成功".equals(lastToast()));
        // A frame passes so the dialog's dismissal is committed before the null check.
        frame();
        assertNull(showingFragment(main, ReceiveMedalDialog.class));

        // one unused coupon: the tip shows over the tabs, and the mine tab hides it
        waitUntil(() -> main.findViewById(R.id.lyCouponUseTip).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_3).performClick();
        frame();
        assertEquals(View.GONE, main.findViewById(R.id.lyCouponUseTip).getVisibility());
    }

    @Test
    public void theOrderFinishedNoticeShowsTheCoinsAndLeadsToTheWelfarePage() {
        logIn();
        answerFrom("order-finished");
        openMain();
        waitUntil(() -> notice() != null);
        assertTrue(texts(notice().getWindow().getDecorView()), texts(notice().getWindow().getDecorView()).contains("120"));
        notice().findViewById(R.id.bn_gotolove).performClick();
        assertEquals(OlaWelfareActivity.class.getName(), nextStartedName());
    }

    @Test
    public void greyModeGreysTheHomeTabOnly() {
        answerFrom("grey-mode");
        MainNewActivity main = openMain();
        View window = main.getWindow().getDecorView();
        // Grey mode is read from the decor view's layer type: hardware on the home tab, none after
        // switching to the mall tab, hardware again back home.
        waitUntil(() -> window.getLayerType() == View.LAYER_TYPE_HARDWARE);
        main.findViewById(R.id.ll_1).performClick();
        assertEquals(View.LAYER_TYPE_NONE, window.getLayerType());
        main.findViewById(R.id.ll_0).performClick();
        assertEquals(View.LAYER_TYPE_HARDWARE, window.getLayerType());
    }

    /** The order-finished notice, if showing. */
    private static Dialog notice() {
        // The notice is picked by its bn_gotolove button among all shown dialogs, and stays null
        // until one shows, which waitUntil polls for.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.bn_gotolove) != null) {
                return dialog;
            }
        }
        return null;
    }
}
