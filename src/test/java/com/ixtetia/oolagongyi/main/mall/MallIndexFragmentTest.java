/*
 * Tests the mall tab, reached through the ll_1 tab and the fragment tagged TAG_FRAGMENT_WELFARE.
 * Sorting is checked by counting logged requests whose orderBy query matches exactly one form, so
 * each tap must send exactly one request of that kind. A row tap passes agreeIfAsked before the
 * started intent is read.
 */
package com.ixtetia.oolagongyi.main.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.view.MallHeadSortLayout;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class MallIndexFragmentTest extends AppTestBase {

    /** Mall tab: the gifts come, the price tab sorts high-to-low then low-to-high, a gift opens its detail. */
    @Test
    public void mallTabListsSortsAndOpensGifts() {
        MainNewActivity main = MoneySteps.main();
        RecyclerView list = openMallList(main);
        String shown = MoneySteps.texts(list);
        assertTrue(shown, shown.contains("环保帆布袋") && shown.contains("再生纸笔记本"));

        View sort = list.findViewById(R.id.lySort);
        sort.findViewById(R.id.lyPrice).performClick();
        MoneySteps.settle(800);
        // The first price tap sorts by need_money descending after sticky; the trailing & keeps
        // the second check from also matching this descending form.
        assertEquals(1, MoneySteps.Requests.matching("orderBy=sticky%20desc%2Cneed_money%20desc&").size());
        sort.findViewById(R.id.lyPrice).performClick();
        MoneySteps.settle(800);
        assertEquals(1, MoneySteps.Requests.matching("orderBy=sticky%20desc%2Cneed_money&").size());

        // Lays the list out again so the re-sorted rows are bound before row 1 is tapped.
        MoneySteps.layOut(list);
        MoneySteps.clickRow(list, 1);
        MoneySteps.agreeIfAsked(main);
        Intent detail = MoneySteps.nextIntent(LoveGoodsDetailActivity.class);
        // Row 1 is expected to be gift 88, passed on as the GIFT_ID extra.
        assertEquals("88", detail.getStringExtra("GIFT_ID"));
    }

    /** Selecting the already selected tab in code doesn't swallow the next tap: 热兑 sorts the gifts. */
    @Test
    public void tabTapAfterReselectingInCodeSortsGifts() {
        RecyclerView list = openMallList(MoneySteps.main());
        MallHeadSortLayout sort = list.findViewById(R.id.lySort);
        // Selecting position 0 from code must still let the tvHot tap below send an exchange_count
        // sort.
        sort.setTabClickPos(0);
        sort.findViewById(R.id.tvHot).performClick();
        MoneySteps.settle(800);
        assertEquals(1, MoneySteps.Requests.matching("orderBy=sticky%20desc%2Cexchange_count%20desc&").size());
    }

    /**
     * Switches to the mall tab, takes its recyclerView and lays it out so rows exist before they
     * are read.
     */
    private static RecyclerView openMallList(MainNewActivity main) {
        MoneySteps.tab(main, R.id.ll_1);
        View mall = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_WELFARE").getView();
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        MoneySteps.layOut(list);
        return list;
    }
}
