/*
 * Tests actions on a recycle order's detail page, which openOrder opens with a fixed order_no.
 * Each test picks the order's state by choosing a set of server answers before logging in and
 * opening the page. It then waits for the matching button, taps it, confirms in a dialog and waits
 * for the result toast. The pickup time sheet is reached through findInDialogs and confirmations
 * through ShadowDialog.getLatestDialog, while RecycleSteps.settle and passSeconds advance time
 * where the page needs layout or a delay.
 */
package com.ixtetia.oolagongyi.order.detail;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findInDialogs;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailNewActivityTest extends AppTestBase {

    static OrderDetailNewActivity openOrder() {
        // Every test opens the same order number; its state depends only on the answer set chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
                .putExtra("order_no", "RO202612160001");
        return AccountTests.open(OrderDetailNewActivity.class, intent);
    }

    /** R8: a waiting order's pickup time is changed from its detail page. */
    @Test
    public void changesThePickupTime() {
        logIn();
        OrderDetailNewActivity page = openOrder();
        // The modify button is shown once a waiting order's detail has been bound.
        waitUntil(() -> page.findViewById(R.id.tv_order_modify).isShown());
        page.findViewById(R.id.tv_order_modify).performClick();
        waitUntil(() -> findInDialogs(page, R.id.tv_submit) != null);
        // Submits whatever time the sheet preselects; the confirmation that follows is accepted
        // with bt_right.
        findInDialogs(page, R.id.tv_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "修改成功".equals(AccountTests.lastToast()));
    }

    /** R8: the logistics list still opens once the detail has reloaded after a pickup time change. */
    @Test
    public void logisticsListOpensAfterTheDetailReloads() {
        // Chosen before logIn and opening so the first detail request already returns the
        // recycling order.
        AccountTests.answerFrom("recycle-order-recycling");
        logIn();
        OrderDetailNewActivity page = openOrder();
        waitUntil(() -> page.findViewById(R.id.ll_logistics).isShown());
        RecycleSteps.settle(1000); // the list is measured and collapsed
        page.findViewById(R.id.tv_order_modify).performClick();
        waitUntil(() -> findInDialogs(page, R.id.tv_submit) != null);
        findInDialogs(page, R.id.tv_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "修改成功".equals(AccountTests.lastToast()));
        RecycleSteps.settle(1000); // the reloaded detail binds the logistics list again
        page.findViewById(R.id.iv_logistics_more).performClick();
        RecycleSteps.settle(500);
        // A height above zero means the more button expanded the list, so the list rebound after
        // the reload can still be opened.
        assertTrue(page.findViewById(R.id.rv_logistics).getLayoutParams().height > 0);
    }

    /** R8: a cancelled order is deleted after the confirmation. */
    @Test
    public void deletesACancelledOrder() {
        AccountTests.answerFrom("recycle-order-cancelled");
        logIn();
        OrderDetailNewActivity page = openOrder();
        waitUntil(() -> findText(page, "删除订单") != null);
        findText(page, "删除订单").performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "删除成功".equals(AccountTests.lastToast()));
        // After a successful delete, the detail page finishes.
        assertTrue(page.isFinishing());
    }

    /** R8: a completed order's coupon reward is claimed from its detail page and opens the gift. */
    @Test
    public void claimsTheOrdersReward() {
        AccountTests.answerFrom("recycle-order-reward");
        logIn();
        OrderDetailNewActivity page = openOrder();
        waitUntil(() -> findText(page, "立即领取") != null);
        findText(page, "立即领取").performClick();
        waitUntil(() -> "领券成功，下单即享优惠".equals(AccountTests.lastToast()));
        // The reward answer's gift id 7001 is passed on as GIFT_ID to the gift detail screen.
        assertEquals("7001", RecycleSteps.nextIntent(LoveGoodsDetailActivity.class).getStringExtra("GIFT_ID"));
    }

    /** R8: a checked cartridge order's price is confirmed from its detail page. */
    @Test
    public void confirmsTheCartridgePrice() {
        AccountTests.answerFrom("recycle-order-cartridge");
        logIn();
        OrderDetailNewActivity page = openOrder();
        waitUntil(() -> findText(page, "确认价格") != null);
        RecycleSteps.passSeconds(1); // the inspection log is drawn before the user taps it
        findText(page, "确认价格").performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The ¥12 in the dialog text comes from the cartridge answer set.
        assertEquals("确认墨盒的最终价格 ¥12，且无需申请退回墨盒？",
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Reset so that lastToast shows only what follows the confirmation; null means nothing was
        // toasted.
        ShadowToast.reset();
        confirm.findViewById(R.id.bt_right).performClick();
        waitUntil(() -> !confirm.isShowing());
        assertNull(AccountTests.lastToast()); // no refusal shown
    }
}
