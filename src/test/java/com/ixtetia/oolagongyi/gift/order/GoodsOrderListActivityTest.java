/*
 * Checks the user's gift orders from two screens: the goods-order list behind the order tab, and
 * the exchange records screen. Both list two orders. Row 0 of the goods-order list opens the
 * unpaid order, and row 1 of the records opens a paid one. openGoodsOrders is public and static so
 * that GiftOrderActivityTest can reach the unpaid order the same way; it logs in itself.
 */
package com.ixtetia.oolagongyi.gift.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.good.ExchangeGoodThingActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class GoodsOrderListActivityTest extends AppTestBase {

    /** Logged in, the order tab → "商品订单". */
    public static GoodsOrderListActivity openGoodsOrders() {
        logIn();
        MainNewActivity main = MoneySteps.main();
        // The second tab holds the goods-order entry.
        MoneySteps.tab(main, R.id.ll_2);
        main.findViewById(R.id.tvGoodsOrder).performClick();
        MoneySteps.agreeIfAsked(main);
        return MoneySteps.next(GoodsOrderListActivity.class);
    }

    /** Order tab → "商品订单": the user's gift orders, unpaid and paid. */
    @Test
    public void orderTabListsGoodsOrders() {
        GoodsOrderListActivity orders = openGoodsOrders();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        MoneySteps.layOut(list);
        // Exactly two orders come back, one row each.
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = MoneySteps.texts(orders);
        assertTrue(shown, shown.contains("商品订单") && shown.contains("环保帆布袋"));
    }

    /** The exchange records screen lists the same orders; a paid one opens its order record. */
    @Test
    public void exchangeRecordsOpenAPaidOrder() {
        logIn();
        ExchangeGoodThingActivity.start(MoneySteps.main());
        ExchangeGoodThingActivity records = MoneySteps.next(ExchangeGoodThingActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        MoneySteps.layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(MoneySteps.texts(records), MoneySteps.texts(records).contains("环保帆布袋"));
        // Row 1 is the paid order, so it opens its order record.
        MoneySteps.clickRow(list, 1);
        Intent record = MoneySteps.nextIntent(OrderRecordActivity.class);
        // The order number is passed as the string "5002".
        assertEquals("5002", record.getStringExtra("order_no"));
    }
}
