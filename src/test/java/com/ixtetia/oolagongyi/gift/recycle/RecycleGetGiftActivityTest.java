package com.ixtetia.oolagongyi.gift.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;

import org.junit.Test;

public class RecycleGetGiftActivityTest extends AppTestBase {

    /** "回收换好礼" lists the gifts recycling earns; "马上换" on one starts a recycle order for it. */
    @Test
    public void rewardStartsARecycleOrder() {
        logIn();
        // from a plain screen: the home tab asks for the same first page for its gift module
        RecycleGetGiftActivity.start(Taps.host());
        RecycleGetGiftActivity gifts = MoneySteps.next(RecycleGetGiftActivity.class);
        assertEquals(1, MoneySteps.Requests.matching("POST /recycle/web/recycle/reward/list productCatId=73&pageNum=1&pageSize=").size());
        String shown = MoneySteps.texts(gifts);
        assertTrue(shown, shown.contains("环保帆布袋") && shown.contains("马上换"));

        MoneySteps.clickText(gifts, "马上换");
        Intent recycle = MoneySteps.nextIntent(RecycleTabsActivity.class);
        RecycleReward reward = (RecycleReward) recycle.getSerializableExtra("recycleRewardKey");
        assertEquals(Integer.valueOf(10), reward.getId());
    }
}
