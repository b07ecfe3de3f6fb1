/*
 * Drives the pay screen through its WeChat Pay flow and watches the FlagHolder events the app
 * posts on the default EventBus. Each test registers this class before it runs and unregisters it
 * after, so onFlag collects every flag posted during that test into flags. Payment starts either
 * from the H5 page's JavaScript bridge or directly through CommonPayActivity.start. Clicking
 * btn_pay sends the toPay request, and wechatAnswers then feeds a PayResp into WXPayEntryActivity
 * the way the WeChat SDK would. The tests check the toast, whether the pay screen finishes and
 * which flag values were posted.
 */
package com.ixtetia.oolagongyi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.event.FlagHolder;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.ixtetia.oolagongyi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommonPayActivityTest extends AppTestBase {

    /**
     * Holds the flag of each FlagHolder posted while a test runs; an empty list means none was
     * posted.
     */
    private final List<Boolean> flags = new ArrayList<>();

    @Subscribe
    public void onFlag(FlagHolder holder) {
        flags.add(holder.getFlag());
    }

    @Before
    public void listen() {
        // Registering before each test opens any screen means no flag posted during the flow is
        // missed; unregistering afterwards stops this instance from collecting events in later
        // tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** The H5 page's openPay opens the pay screen with the order; paying sends the WeChat Pay request; nothing pays here. */
    @Test
    public void h5OrderIsPaidWithWeChatAndStaysUnpaid() throws Exception {
        WebViewActivity.startWithTitle(MoneySteps.main(), "https://www.charity.example/h5/order", "订单", false);
        WebViewActivity page = MoneySteps.next(WebViewActivity.class);
        // The page exposes its bridge under the name jsCallJavaObj; it is reached here only as an
        // Object, so openPay is called through reflection.
        Object bridge = shadowOf(findWebView(page.getWindow().getDecorView())).getJavascriptInterface("jsCallJavaObj");
        // Calls openPay as the page's script would, with order id "12" and the title the pay
        // screen then shows.
        bridge.getClass().getMethod("openPay", String.class, String.class).invoke(bridge, "12", "确认支付");

        CommonPayActivity pay = MoneySteps.next(CommonPayActivity.class);
        String shown = MoneySteps.texts(pay);
        // openPay passes neither the order line nor the amount, so the screen must have loaded
        // them for order 12.
        assertTrue(shown, shown.contains("确认支付") && shown.contains("环保袋 × 1") && shown.contains("9.90"));

        pay.findViewById(R.id.btn_pay).performClick();
        // Gives the pay request time to complete before the request log is read.
        MoneySteps.settle(800);
        // Exactly one toPay call is sent, carrying the app id, prepay record 12 and tradeType APP;
        // the screen stays open and no flag is posted, because nothing has been paid yet.
        assertEquals(1, MoneySteps.Requests.matching("/wx/pay/toPay appid=YOUR_WECHAT_APP_ID&prepayRecordId=12&tradeType=APP").size());
        assertFalse(pay.isFinishing());
        assertTrue(flags.isEmpty());

        // A -2 answer gets the please-pay-again toast, while the screen stays open and posts
        // nothing, so the user can retry.
        wechatAnswers(-2);
        assertEquals("订单未完成，请重新支付", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
        assertFalse(pay.isFinishing());
        assertTrue(flags.isEmpty());
    }

    /** WeChat's answer decides: 0 paid, -2 not completed (above), anything else failed. */
    @Test
    public void weChatAnswerDecidesTheOutcome() {
        CommonPayActivity pay = openPay();
        wechatAnswers(-1);
        assertEquals("支付失败", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
        assertTrue(pay.isFinishing());
        // Putting the flags through a LinkedHashSet keeps first-seen order and drops repeats, so
        // the check holds however many times false was posted.
        assertEquals(List.of(false), new ArrayList<>(new java.util.LinkedHashSet<>(flags)));

        // Cleared so that the success case is judged only by its own flags.
        flags.clear();
        pay = openPay();
        // 0 means paid: the success toast shows, the screen closes and at least one true flag is
        // posted.
        wechatAnswers(0);
        assertEquals("支付成功", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
        assertTrue(pay.isFinishing());
        assertTrue(flags.toString(), flags.contains(true));
    }

    /** The server refusing the pay request fails the payment with its message. */
    @Test
    public void serverRefusalFailsThePayment() {
        CommonPayActivity pay = openPay();
        // Chooses the refusing answer before the click, so the toPay request gets it.
        com.ixtetia.oolagongyi.login.AccountTests.answerFrom("pay-refused");
        pay.findViewById(R.id.btn_pay).performClick();
        MoneySteps.settle(800);
        // The toast carries the server's own message, and the failure closes the screen with only
        // false flags, the same as a WeChat error.
        assertEquals("订单已关闭", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
        assertTrue(pay.isFinishing());
        assertEquals(List.of(false), new ArrayList<>(new java.util.LinkedHashSet<>(flags)));
    }

    /**
     * Starts the pay screen directly with its title and order id "12", skipping the H5 page, and
     * returns it once it is opened.
     */
    private static CommonPayActivity openPay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonPayActivity.start(host, "确认支付", "12");
        return MoneySteps.next(CommonPayActivity.class);
    }

    /**
     * WeChat returning a pay result: its SDK hands the response to the app's WXPayEntryActivity
     * (onResp); the SDK's own intent check needs WeChat installed, which this host lacks.
     */
    private static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx_prepay_0012";
        // Built with an explicit intent so the entry activity can be set up without the SDK's own
        // launch; onResp is then called directly.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        entry.onResp(resp);
        // Lets the toast, the finish and the events that onResp triggers take effect before the
        // caller asserts.
        MoneySteps.settle(300);
    }

    /**
     * Searches the view tree depth first, checking the root itself before its children, and
     * returns the first WebView found, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
