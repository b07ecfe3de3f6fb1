/*
 * Drives the love-activity flow under Robolectric for a logged-in user. The list is opened from a
 * bare host activity, and a row tap leads to the detail screen. There the user supports the
 * activity with beans through a sheet, then opens sharing. Each screen is built from the intent
 * the previous one started (Screens.next), and Screens.settle lets posted work and replies land
 * before each check, so the steps only pass in this order.
 */
package com.ixtetia.oolagongyi.loveactivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.dialogs.ShareDialogFragment;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoveActivityListActivityTest extends AppTestBase {

    /** W8: the love-activity list opens an activity; a logged-in user supports it with beans and shares it. */
    @Test
    public void listOpensActivityAndUserSupportsIt() {
        logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoveActivityListActivity.startActivity(host);
        LoveActivityListActivity list = Screens.next(LoveActivityListActivity.class);
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("爱心活动") && shown.contains("旧衣回收进社区"));

        // The row is found by its title text, so it relies on the list already showing that title,
        // as asserted just above.
        Screens.clickRowWithText(list.getWindow().getDecorView(), "旧衣回收进社区");
        LoveActivityDetailActivity detail = Screens.next(LoveActivityDetailActivity.class);
        shown = Screens.texts(detail);
        assertTrue(shown, shown.contains("旧衣回收进社区") && shown.contains("绿色未来公益基金会"));
        assertTrue(shown, shown.contains("300"));

        detail.findViewById(R.id.support_project_action).performClick();
        Screens.settle(500);
        // getLatestDialog returns the newest dialog Robolectric has seen, so the settle above is
        // what gives the support sheet time to open first.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.bean_editText)).setText("10");
        sheet.findViewById(R.id.support_action).performClick();
        Screens.settle(500);
        shown = Screens.texts(detail);
        // The test expects the detail's figure to go from 300 to 301 after supporting with 10
        // beans.
        assertTrue(shown, shown.contains("301"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(thanks.getWindow().getDecorView()),
                Screens.texts(thanks.getWindow().getDecorView()).contains("10"));
        // The thanks dialog is closed before the share button in the title bar is tapped.
        thanks.cancel();

        detail.findViewById(R.id.bt_right).performClick();
        Screens.settle(300);
        assertTrue(detail.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShareDialogFragment));
    }
}
