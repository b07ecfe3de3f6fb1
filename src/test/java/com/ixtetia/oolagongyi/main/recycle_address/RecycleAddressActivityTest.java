/*
 * Exercises the address page reached through the shared recycle steps, from the loaded address
 * through picking a time to submitting the order. Every test first waits for the sample address to
 * be shown, because the time picker and submit depend on it. The answer set is switched per test
 * to cover a server refusal, a cash reward row chosen on the category page, and an address that
 * has to be saved again. Outcomes are read from toasts, the next started activity, open dialogs
 * and the recorded create-order request.
 */
package com.ixtetia.oolagongyi.main.recycle_address;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findInDialogs;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.order.create.CreateOrderSuccessActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class RecycleAddressActivityTest extends AppTestBase {

    /** R2: the address page takes the usable address, a time from the quote's dates, and submits the order. */
    @Test
    public void picksAddressAndTimeAndSubmitsTheOrder() {
        // openAddressPage runs the whole path from the index tile through the category page, so
        // this test starts on the address page with a quote already made.
        RecycleAddressActivity page = RecycleSteps.openAddressPage();
        TextView address = page.findViewById(R.id.detail_address);
        waitUntil(() -> address.isShown() && address.getText().toString().contains("示例小区"));

        // no time yet: submit is refused
        page.findViewById(R.id.tvSubmit).performClick();
        // Submitting before a time is picked is refused with a toast, and this happens before any
        // request is sent.
        assertEquals("请选择上门取件时间", AccountTests.lastToast());

        page.findViewById(R.id.select_time_outer).performClick();
        waitUntil(() -> findInDialogs(page, R.id.tv_submit) != null);
        // Confirming the time dialog without changing it takes its first offered slot, which the
        // next check expects to be 2026-12-17 09:00~11:00.
        findInDialogs(page, R.id.tv_submit).performClick();
        TextView time = page.findViewById(R.id.detail_time);
        waitUntil(() -> time.isShown());
        assertEquals("2026-12-17 09:00~11:00", time.getText().toString());

        page.findViewById(R.id.tvSubmit).performClick();
        CreateOrderSuccessActivity success = RecycleSteps.next(CreateOrderSuccessActivity.class);
        // The success page shows the carbon figure as 2.5kg, taken from the answered order.
        assertEquals("2.5kg", ((TextView) success.findViewById(R.id.tv_carbon)).getText().toString());
    }

    /** R2: when the server refuses the order, its reason is shown and the user stays on the page. */
    @Test
    public void showsTheServersRefusal() {
        RecycleAddressActivity page = RecycleSteps.openAddressPage();
        TextView address = page.findViewById(R.id.detail_address);
        waitUntil(() -> address.isShown() && address.getText().toString().contains("示例小区"));
        page.findViewById(R.id.select_time_outer).performClick();
        waitUntil(() -> findInDialogs(page, R.id.tv_submit) != null);
        findInDialogs(page, R.id.tv_submit).performClick();

        // Switched only after the address and time are set, so the earlier loads still use the
        // default answers and only the submit meets the refusal.
        AccountTests.answerFrom("recycle-order-refused");
        page.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> "该时段回收员已约满，请选择其他时间".equals(AccountTests.lastToast()));
        assertFalse(page.isFinishing());
        // nextStarted returning null shows that no success page or other activity was started
        // after the refusal.
        assertNull(RecycleSteps.nextStarted());
    }

    /** R1, R2: the reward row picked on the category page (the cash row, not the first) goes with the order. */
    @Test
    public void sendsThePickedRewardWithTheOrder() {
        AccountTests.answerFrom("recycle-cash-reward");
        // The row labelled 环保奖励金 is picked on the category page instead of the first reward row.
        RecycleAddressActivity page = RecycleSteps.openAddressPage("环保奖励金");
        TextView address = page.findViewById(R.id.detail_address);
        waitUntil(() -> address.isShown() && address.getText().toString().contains("示例小区"));
        page.findViewById(R.id.select_time_outer).performClick();
        waitUntil(() -> findInDialogs(page, R.id.tv_submit) != null);
        findInDialogs(page, R.id.tv_submit).performClick();

        page.findViewById(R.id.tvSubmit).performClick();
        RecycleSteps.next(CreateOrderSuccessActivity.class);
        String order = MoneySteps.Requests.matching("createRecycleOrder").get(0);
        // The create-order body must carry reward type 2 with object id 0, the pair that belongs
        // to the cash row.
        assertTrue(order, order.contains("\"rewardType\":2,\"rewardObjId\":0"));
    }

    /** R2: an address that has to be saved again shows as unavailable in the address sheet, and a tap on it picks nothing. */
    @Test
    public void anAddressToSaveAgainCannotBePicked() {
        // The address answers mark 李四's address as one to save again, while the sample address
        // stays usable.
        AccountTests.answerFrom("address-unsaved");
        RecycleAddressActivity page = RecycleSteps.openAddressPage();
        TextView address = page.findViewById(R.id.detail_address);
        waitUntil(() -> address.isShown() && address.getText().toString().contains("示例小区"));
        page.findViewById(R.id.address_selected_outer).performClick();
        waitUntil(() -> findText(page, "李四  13900000000") != null);

        itemOf(findText(page, "李四  13900000000")).performClick();
        // After the tap the shown address is still the sample one and a dialog is still open, so
        // picking the unavailable row changed nothing.
        assertTrue(address.getText().toString().contains("示例小区"));
        assertFalse(RecycleSteps.dialogs(page).isEmpty());
    }
}
