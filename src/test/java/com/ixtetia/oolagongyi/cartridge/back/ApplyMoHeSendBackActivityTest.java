/*
 * Opens the order detail for a checked cartridge order and taps the return request. On the request
 * page it presses the bottom bar's button, confirms the dialog with its right button and waits for
 * the success toast. The bottom bar being gone afterwards shows that the page has switched to the
 * request's record.
 */
package com.ixtetia.oolagongyi.cartridge.back;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.BottomSubmitLayout;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ApplyMoHeSendBackActivityTest extends AppTestBase {

    /** R10: from a checked cartridge order, the user asks for the cartridges back, confirms, and the page turns into the request's record. */
    @Test
    public void asksForTheCartridgesBack() {
        // The answer set is chosen before logging in so the order detail loads the checked
        // cartridge order from it.
        AccountTests.answerFrom("recycle-order-cartridge");
        logIn();
        OrderDetailNewActivity detail = AccountTests.open(OrderDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
                        .putExtra("order_no", "RO202612160001"));
        waitUntil(() -> findText(detail, "申请退回") != null);
        RecycleSteps.passSeconds(1); // the inspection log is drawn before the user taps it
        findText(detail, "申请退回").performClick();

        ApplyMoHeSendBackActivity page = RecycleSteps.next(ApplyMoHeSendBackActivity.class);
        BottomSubmitLayout bottom = page.findViewById(R.id.lySubmitBottom);
        bottom.getTvBtnGo().performClick();
        // The confirmation is a plain dialog, so it is found through ShadowDialog's latest dialog
        // once it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "墨盒退回申请成功".equals(AccountTests.lastToast()));
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
