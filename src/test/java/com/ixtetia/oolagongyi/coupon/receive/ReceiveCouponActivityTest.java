/*
 * Drives the coupon-receive screen through its entry points and checks the requests it sends. Each
 * test sets the login state first, because the banner click branches on it. couponBanner switches
 * the main screen to the mall tab and takes the banner image from the welfare fragment. The main
 * test counts the page-info and receive requests for coupon 31 before and after the button is
 * pressed. The stock case loads a canned answer so that the button shows its disabled label.
 */
package com.ixtetia.oolagongyi.coupon.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.quick.QuickLoginActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class ReceiveCouponActivityTest extends AppTestBase {

    private static View couponBanner(MainNewActivity main) {
        MoneySteps.tab(main, R.id.ll_1);
        // The fragment is looked up by tag, so the tab switch above must come first:
        // findFragmentByTag returns null for an absent tag, and getView would then throw.
        return main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_WELFARE").getView()
                .findViewById(R.id.ivRightBottom);
    }

    /** A mall banner whose link carries couponRecID= opens the coupon; "立即领取" receives it. */
    @Test
    public void bannerCouponIsReceived() {
        logIn();
        MainNewActivity main = MoneySteps.main();
        couponBanner(main).performClick();
        ReceiveCouponActivity receive = MoneySteps.next(ReceiveCouponActivity.class);
        MoneySteps.settle(500);
        // Opening the screen loads coupon 31's info exactly once.
        assertEquals(1, MoneySteps.Requests.matching("/lms/web/coupon/receivedPageInfo/31").size());
        TextView button = receive.findViewById(R.id.tvReceiveBtn);
        assertTrue(MoneySteps.texts(receive), MoneySteps.texts(receive).contains("满50减5"));
        assertEquals("立即领取", button.getText().toString());

        button.performClick();
        MoneySteps.settle(800);
        // The first argument lists every coupon request, so a failure shows what was actually
        // sent.
        assertEquals(MoneySteps.Requests.matching("/lms/web/coupon/").toString(), 1, MoneySteps.Requests.matching("/lms/web/coupon/receive {\"couponId\":31}").size());
        assertEquals("领券成功", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
        // A successful receive reloads the info, which takes the count from 1 to 2.
        assertEquals(2, MoneySteps.Requests.matching("/lms/web/coupon/receivedPageInfo/31").size());
    }

    /** Logged out, the coupon banner opens the login instead of the coupon. */
    @Test
    public void loggedOutBannerAsksForLogin() {
        com.ixtetia.oolagongyi.login.AccountTests.loggedOut();
        MainNewActivity main = MoneySteps.main();
        couponBanner(main).performClick();
        MoneySteps.nextIntent(QuickLoginActivity.class);
    }

    /** A coupon out of stock shows "已领完" and can't be received. */
    @Test
    public void couponOutOfStockCannotBeReceived() {
        logIn();
        // This is set before the screen starts, so the screen's first load already reads the
        // coupon-no-stock answers.
        com.ixtetia.oolagongyi.login.AccountTests.answerFrom("coupon-no-stock");
        ReceiveCouponActivity.start(MoneySteps.main(), "31");
        ReceiveCouponActivity receive = MoneySteps.next(ReceiveCouponActivity.class);
        TextView button = receive.findViewById(R.id.tvReceiveBtn);
        assertEquals("已领完", button.getText().toString());
        // A disabled button cannot be pressed to receive the coupon.
        assertFalse(button.isEnabled());
    }
}
