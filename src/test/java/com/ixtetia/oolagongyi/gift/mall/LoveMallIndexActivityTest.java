/*
 * Opens the gift mall from the main screen and checks the categories, the per-category listing and
 * the gift link. Picking "文具" must send a gift list request for category 2. Tapping "环保帆布袋" must
 * start the detail screen for gift 88.
 */
package com.ixtetia.oolagongyi.gift.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class LoveMallIndexActivityTest extends AppTestBase {

    /** The gift mall shows its categories and gifts; a category tab lists that category; a gift opens its detail. */
    @Test
    public void mallByCategory() {
        LoveMallIndexActivity.start(MoneySteps.main());
        LoveMallIndexActivity mall = MoneySteps.next(LoveMallIndexActivity.class);
        String shown = MoneySteps.texts(mall);
        assertTrue(shown, shown.contains("爱心商城") && shown.contains("文具") && shown.contains("环保帆布袋"));

        MoneySteps.clickText(mall, "文具");
        MoneySteps.settle(800);
        // Exactly one list request carries category id 2; the message lists all list requests.
        assertEquals(MoneySteps.Requests.matching("/lms/web/gift/list").toString(), 1,
                MoneySteps.Requests.matching("categoryId=2").size());

        MoneySteps.clickText(mall, "环保帆布袋");
        MoneySteps.agreeIfAsked(mall);
        // The gift id travels as the string "88".
        assertEquals("88", MoneySteps.nextIntent(LoveGoodsDetailActivity.class).getStringExtra("GIFT_ID"));
    }
}
