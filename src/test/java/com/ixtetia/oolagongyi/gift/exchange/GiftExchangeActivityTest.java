/*
 * Follows a bean gift from the mall to an exchange order, and a gift with options through its
 * option sheet. The first test logs in with a profile so the confirm screen can show the default
 * address. It then taps through the detail, share, coupon, confirm and success screens, checking
 * both the texts and the requests sent. The second test starts the detail for gift 90 directly and
 * reads the intent sent to the confirm screen instead of opening it.
 */
package com.ixtetia.oolagongyi.gift.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.coupon.my.MyCouponActivity;
import com.ixtetia.oolagongyi.gift.exchange.success.GiftSuccessActivity;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class GiftExchangeActivityTest extends AppTestBase {

    /**
     * Mall tab → a bean gift's detail (share asks for its share card; its coupons open the usable
     * coupons) → "兑换商品" → the confirm screen with the default address → submit places the order
     * and the exchange-success screen shows it.
     */
    @Test
    public void beanGiftIsExchangedFromItsDetail() {
        MoneySteps.logInWithProfile();
        MainNewActivity main = MoneySteps.main();
        MoneySteps.tab(main, R.id.ll_1);
        // The mall is the welfare fragment's view, found by its tag after switching tabs.
        View mall = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_WELFARE").getView();
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        // The rows are laid out before row 1 is clicked.
        MoneySteps.layOut(list);
        MoneySteps.clickRow(list, 1);
        MoneySteps.agreeIfAsked(main);
        LoveGoodsDetailActivity detail = MoneySteps.next(LoveGoodsDetailActivity.class);
        String shown = MoneySteps.texts(detail);
        assertTrue(shown, shown.contains("环保帆布袋") && shown.contains("兑换商品"));

        detail.findViewById(R.id.tvShare).performClick();
        MoneySteps.settle(800);
        // Sharing asks the server for gift 88's share card exactly once.
        assertEquals(1, MoneySteps.Requests.matching("GET /lms/web/gift/share/88").size());

        // The coupons link opens the usable-coupon list; the detail screen is still used after it.
        detail.findViewById(R.id.tvRightMore).performClick();
        MyCouponActivity coupons = MoneySteps.next(MyCouponActivity.class);
        shown = MoneySteps.texts(coupons);
        assertTrue(shown, shown.contains("可用优惠券") && shown.contains("满50减5"));

        detail.findViewById(R.id.tvSubmit).performClick();
        MoneySteps.agreeIfAsked(detail);
        GiftExchangeActivity exchange = MoneySteps.next(GiftExchangeActivity.class);
        shown = MoneySteps.texts(exchange);
        // The confirm screen shows the gift, its price of 300 beans and the default address's
        // name.
        assertTrue(shown, shown.contains("确认订单") && shown.contains("环保帆布袋") && shown.contains("300噢啦豆")
                && shown.contains("小噢"));

        exchange.findViewById(R.id.gift_submit).performClick();
        MoneySteps.settle(800);
        // Submitting sends exactly one order-create request.
        assertEquals(1, MoneySteps.Requests.matching("POST /lms/web/gift/exchange/order/create").size());
        // The order body must carry the default address id 3001; the message lists the order
        // requests.
        assertTrue(MoneySteps.Requests.matching("/order/create").toString(),
                MoneySteps.Requests.matching("\"userAddressId\":3001").size() == 1);
        GiftSuccessActivity success = MoneySteps.next(GiftSuccessActivity.class);
        shown = MoneySteps.texts(success);
        // The success screen repeats the address's name and phone number.
        assertTrue(shown, shown.contains("兑换成功") && shown.contains("环保帆布袋") && shown.contains("小噢 13800000000"));
    }

    /** A gift with options asks for one first: the chosen option goes with the gift to the confirm screen. */
    @Test
    public void giftOptionIsPickedBeforeTheExchange() {
        MoneySteps.logInWithProfile();
        LoveGoodsDetailActivity.startWithGiftId(MoneySteps.main(), 90);
        LoveGoodsDetailActivity detail = MoneySteps.next(LoveGoodsDetailActivity.class);
        detail.findViewById(R.id.tvSubmit).performClick();
        MoneySteps.agreeIfAsked(detail);
        MoneySteps.settle(500);
        // The option sheet is a dialog fragment added under the tag "args".
        androidx.fragment.app.DialogFragment options =
                (androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("args");
        View sheet = options.getDialog().getWindow().getDecorView();
        assertTrue(MoneySteps.texts(sheet), MoneySteps.texts(sheet).contains("请选择 颜色"));

        MoneySteps.clickText(sheet, "浅绿");
        sheet.findViewById(R.id.submit).performClick();
        Intent exchange = MoneySteps.nextIntent(GiftExchangeActivity.class);
        // Option "浅绿" of gift 90 goes on as SKU "90-2" with a quantity of 1; the default of 0
        // catches a missing count.
        assertEquals("90-2", exchange.getStringExtra("gift_sku"));
        assertEquals(1, exchange.getIntExtra("gift_number", 0));
    }
}
