/*
 * Covers the coupon screens. The first test reaches the list through the mine tab's first service
 * row, agrees if asked, and uses the coupon in row 1 to open its goods; the request must carry
 * userGiftCouponId=1. The second follows the history link to a second coupon screen. The third
 * redeems a code: one exchange request, the won-coupon dialog and a second card bag request.
 * Repeating the same code sends no new exchange, and the coupon-refused answer set makes the toast
 * show the server's reason.
 */
package com.ixtetia.oolagongyi.coupon.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.coupon.dialog.WishGetCouponDialog;
import com.ixtetia.oolagongyi.coupon.goods.CouponGoodsActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class MyCouponActivityTest extends AppTestBase {

    /** Mine tab → my coupons → "use" on a coupon for any gift opens the goods for that coupon. */
    @Test
    public void mineTabCouponsOpenGoodsForACoupon() {
        logIn();
        MainNewActivity main = MoneySteps.main();
        MoneySteps.tab(main, R.id.ll_3);
        RecyclerView services = main.findViewById(R.id.rvService);
        MoneySteps.layOut(services);
        MoneySteps.clickRow(services, 0);
        MoneySteps.agreeIfAsked(main);
        MyCouponActivity coupons = MoneySteps.next(MyCouponActivity.class);
        assertTrue(MoneySteps.texts(coupons), MoneySteps.texts(coupons).contains("满50减5"));

        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        MoneySteps.layOut(list);
        // Row 1 is the second coupon; its use button must lead to goods filtered by that coupon's
        // id.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvUse).performClick();
        CouponGoodsActivity goods = MoneySteps.next(CouponGoodsActivity.class);
        assertEquals(1, MoneySteps.Requests.matching("userGiftCouponId=1").size());
        assertTrue(MoneySteps.texts(goods), MoneySteps.texts(goods).contains("环保帆布袋"));
    }

    /** The bottom link opens the history list, which shows the used coupons. */
    @Test
    public void historyListsPastCoupons() {
        logIn();
        MyCouponActivity.launch(MoneySteps.main(), MyCouponActivity.TYPE_UNUSED);
        MyCouponActivity coupons = MoneySteps.next(MyCouponActivity.class);
        MoneySteps.clickText(coupons, "查看历史优惠券");
        MyCouponActivity history = MoneySteps.next(MyCouponActivity.class);
        String shown = MoneySteps.texts(history);
        assertTrue(shown, shown.contains("历史优惠券") && shown.contains("满30减3"));
    }

    /** Redeeming a code shows the coupon won and reloads the list; the same code is not sent twice; a refused code shows the server's reason. */
    @Test
    public void redeemingACode() {
        logIn();
        MyCouponActivity.launch(MoneySteps.main(), MyCouponActivity.TYPE_UNUSED);
        MyCouponActivity coupons = MoneySteps.next(MyCouponActivity.class);
        EditText code = coupons.findViewById(R.id.edtCode);
        View exchange = coupons.findViewById(R.id.tvExchange);
        // The code carries spaces around it; the repeat below differs only by those spaces and
        // still sends no second exchange.
        code.setText(" ABC123 ");
        exchange.performClick();
        MoneySteps.settle(800);
        assertEquals(1, MoneySteps.Requests.matching("/lms/web/coupon/exchange").size());
        assertTrue(coupons.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WishGetCouponDialog));
        // Two card bag requests are expected: the list's first load and the reload after the
        // exchange succeeded.
        assertEquals(2, MoneySteps.Requests.matching("/lms/web/user/coupon/cardBag?").size());

        code.setText("ABC123");
        exchange.performClick();
        MoneySteps.settle(500);
        // The count stays at one, so the repeated code never reached the server.
        assertEquals(1, MoneySteps.Requests.matching("/lms/web/coupon/exchange").size());

        // Switching the answer set before the third code makes the exchange fail with the server's
        // own message.
        com.ixtetia.oolagongyi.login.AccountTests.answerFrom("coupon-refused");
        code.setText("XYZ999");
        exchange.performClick();
        MoneySteps.settle(800);
        assertEquals("兑换码无效", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
    }
}
