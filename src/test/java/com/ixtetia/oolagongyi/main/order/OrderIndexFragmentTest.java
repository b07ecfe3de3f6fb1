/*
 * Opens the order tab of the main screen as a logged-in user and follows two paths from the order
 * list. One taps an order waiting for pickup and checks that its detail page receives the order
 * number as an intent extra. The other switches to the "recycle-orders-reward" answers, claims a
 * coupon from the list, and checks the toast and the gift page's id.
 */
package com.ixtetia.oolagongyi.main.order;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertEquals;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class OrderIndexFragmentTest extends AppTestBase {

    /** R7: the order tab lists the user's orders; one opens its detail page. */
    @Test
    public void listsOrdersAndOpensOne() {
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        // ll_2 is the tab button the order list sits behind; its fragment loads into the main
        // screen's container.
        main.findViewById(R.id.ll_2).performClick();
        waitUntil(() -> findText(main, "待上门") != null);
        // Three more seconds pass after the row first shows, so that work queued behind the list
        // has run before the row is tapped.
        RecycleSteps.passSeconds(3);
        itemOf(findText(main, "待上门")).performClick();
        OrderDetailNewActivity detail = RecycleSteps.next(OrderDetailNewActivity.class);
        assertEquals("RO202612160001", detail.getIntent().getStringExtra("order_no"));
    }

    /** R7: a completed order's coupon reward is claimed from the list and opens the gift. */
    @Test
    public void claimsACompletedOrdersReward() {
        // Set before the app starts, so it is already in effect when the order tab first loads its
        // list.
        AccountTests.answerFrom("recycle-orders-reward");
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        main.findViewById(R.id.ll_2).performClick();
        waitUntil(() -> findText(main, "立即领取") != null);
        findText(main, "立即领取").performClick();
        waitUntil(() -> "领券成功，下单即享优惠".equals(AccountTests.lastToast()));
        // The gift page is only checked through the intent that would start it: its GIFT_ID extra
        // must carry 7001.
        assertEquals("7001", RecycleSteps.nextIntent(LoveGoodsDetailActivity.class).getStringExtra("GIFT_ID"));
    }
}
