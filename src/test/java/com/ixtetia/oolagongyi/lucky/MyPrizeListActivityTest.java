package com.ixtetia.oolagongyi.lucky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.lucky.prize.MyPrizeListActivity;
import com.ixtetia.oolagongyi.lucky.receive.AwardReceiveInfoActivity;
import com.ixtetia.oolagongyi.lucky.record.ReceiveRecordDetailActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** L2: "我的奖品" on the draw lists my prizes; an unclaimed one is claimed to my address; its record opens; back on my prizes it shows as claimed. */
public class MyPrizeListActivityTest extends AppTestBase {

    @Test
    public void prizeIsClaimedAndItsRecordShown() {
        logIn();
        LuckyDrawActivity.start(Taps.host());
        LuckyDrawActivity draw = Screens.next(LuckyDrawActivity.class);
        Taps.tap(draw, "我的奖品");
        // kept as a controller so the list can be left and returned to
        ActivityController<MyPrizeListActivity> prizesScreen = Robolectric.buildActivity(MyPrizeListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Screens.settle(1500);
        MyPrizeListActivity prizes = prizesScreen.get();
        String shown = Screens.texts(prizes);
        assertTrue(shown, shown.contains("保温杯") && shown.contains("环保购物袋"));

        Taps.tap(prizes, "领取");
        prizesScreen.pause();
        AwardReceiveInfoActivity claim = Screens.next(AwardReceiveInfoActivity.class);
        assertTrue(Screens.texts(claim), Screens.texts(claim).contains("北京市朝阳区示例小区1单元101"));
        Taps.tap(claim, "确认领取");
        Screens.settle(500);
        assertTrue(claim.isFinishing());
        ReceiveRecordDetailActivity record = Screens.next(ReceiveRecordDetailActivity.class);
        assertTrue(Screens.texts(record), Screens.texts(record).contains("领取记录详情"));

        // back on my prizes, the list is asked for again and the prize shows as sent
        AccountTests.answerFrom("prize-claimed");
        int asked = MoneySteps.Requests.matching("myWinningInfo").size();
        prizesScreen.resume();
        Screens.settle(1500);
        assertTrue(MoneySteps.Requests.matching("myWinningInfo").size() > asked);
        shown = Screens.texts(prizes);
        assertTrue(shown, shown.contains("已派发") && !shown.contains("领取"));
    }
}
