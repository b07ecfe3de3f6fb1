/*
 * Tests an unpaid gift order's payment screen, reached through GoodsOrderListActivityTest's
 * goods-order list helper. Payment is checked through the requests sent. The screen loads the
 * prepay record of order 5001, and paying asks the server for a WeChat Pay request with prepay
 * record 7001. The WeChat result is delivered by building the pay entry activity and calling its
 * onResp directly. Cancelling is followed through the confirm dialog, the started cancel service,
 * and the service run by hand to send the cancel request.
 */
package com.ixtetia.oolagongyi.gift.exchange.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.exchange.CancelService;
import com.ixtetia.oolagongyi.gift.order.GoodsOrderListActivity;
import com.ixtetia.oolagongyi.gift.order.GoodsOrderListActivityTest;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GiftOrderActivityTest extends AppTestBase {

    /** Order tab → goods orders → the unpaid order opens its payment screen. */
    private static GiftOrderActivity openUnpaidOrder() {
        // The helper also logs in, so no login step is needed here.
        GoodsOrderListActivity orders = GoodsOrderListActivityTest.openGoodsOrders();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Row 0 is the unpaid order.
        MoneySteps.clickRow(list, 0);
        GiftOrderActivity pay = MoneySteps.next(GiftOrderActivity.class);
        String shown = MoneySteps.texts(pay);
        assertTrue(shown, shown.contains("确认付款") && shown.contains("环保帆布袋"));
        return pay;
    }

    /** Paying sends the WeChat Pay request for the order's prepay record; WeChat not completing leaves it unpaid. */
    @Test
    public void unpaidOrderIsPaidWithWeChatAndStaysUnpaid() {
        GiftOrderActivity pay = openUnpaidOrder();
        assertEquals(1, MoneySteps.Requests.matching("/lms/web/gift/exchange/order/prepay/5001").size());

        pay.findViewById(R.id.all_submit).performClick();
        MoneySteps.settle(800);
        assertEquals(MoneySteps.Requests.matching("/pay/").toString(), 1,
                MoneySteps.Requests.matching("/wx/pay/toPay appid=YOUR_WECHAT_APP_ID&prepayRecordId=7001&tradeType=APP").size());

        PayResp resp = new PayResp();
        // The error code is negative, which the entry activity reports as an unfinished order.
        resp.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get().onResp(resp);
        MoneySteps.settle(300);
        assertEquals("订单未完成，请重新支付", AccountTests.lastToast());
        // The payment screen stays open after the failed payment.
        assertFalse(pay.isFinishing());
    }

    /** Cancelling asks first; confirming closes the screen and the cancel service cancels the order on the server. */
    @Test
    public void unpaidOrderIsCancelledAfterConfirming() {
        GiftOrderActivity pay = openUnpaidOrder();
        pay.findViewById(R.id.cannel).performClick();
        // The confirm dialog is looked up by its fragment tag; null means it never opened.
        DialogFragment confirm = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("OlaNotEnoughDialogFragment");
        assertNotNull(confirm);
        assertTrue(MoneySteps.texts(confirm.getDialog().getWindow().getDecorView()).contains("亲，确定要取消该订单吗？"));
        // The left button confirms the cancel and closes the payment screen at once.
        confirm.getDialog().findViewById(R.id.tv_left).performClick();
        assertTrue(pay.isFinishing());

        // The cancel is handed to a service; Robolectric records its start intent rather than
        // running it.
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CancelService.class.getName(), cancel.getComponent().getClassName());
        // Runs the service's intent handling by hand, which sends the cancel request.
        Robolectric.buildIntentService(CancelService.class, cancel).handleIntent();
        MoneySteps.settle(800);
        // The request is matched by method and path for order 5001.
        assertEquals(1, MoneySteps.Requests.matching("PUT /lms/web/gift/exchange/order/cancal/5001").size());
    }
}
