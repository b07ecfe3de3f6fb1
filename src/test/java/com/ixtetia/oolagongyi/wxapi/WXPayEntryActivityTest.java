/*
 * Checks that a cancelled WeChat pay answer, delivered to WXPayEntryActivity while a
 * CommonPayActivity is open, closes the entry screen and shows the retry toast. The pay screen
 * stays open so the order can be paid again.
 */
package com.ixtetia.oolagongyi.wxapi;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.weChatAnswers;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtetia.oolagongyi.pay.CommonPayActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A13: WeChat's pay answer reaches the app's pay entry, which passes it on and closes; nothing is paid. */
public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void unpaidAnswerKeepsOrderOpenForAnotherTry() {
        logIn();
        // CommonPayActivity.start launches from an Activity, so a bare one is built to host the
        // call.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonPayActivity.start(host, "确认支付", "12");
        CommonPayActivity pay = openNext(CommonPayActivity.class);

        PayResp unpaid = new PayResp();
        unpaid.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        unpaid.prepayId = "wx_prepay_0012";
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, weChatAnswers(WXPayEntryActivity.class, unpaid));
        assertTrue(entry.isFinishing());
        waitUntil(() -> "订单未完成，请重新支付".equals(lastToast()));
        // The pay screen still running is what keeps the order open for another try.
        assertFalse(pay.isFinishing());
    }
}
