package com.ixtetia.oolagongyi.lucky;

import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.lucky.prize.MyPrizeListActivity;
import com.ixtetia.oolagongyi.lucky.receive.AwardReceiveInfoActivity;
import com.ixtetia.oolagongyi.lucky.record.ReceiveRecordDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** L2: "我的奖品" on the draw lists my prizes; an unclaimed one is claimed to my address; its record opens. */
public class MyPrizeListActivityTest extends AppTestBase {

    @Test
    public void prizeIsClaimedAndItsRecordShown() {
        logIn();
        LuckyDrawActivity.start(Taps.host());
        LuckyDrawActivity draw = Screens.next(LuckyDrawActivity.class);
        Taps.tap(draw, "我的奖品");
        MyPrizeListActivity prizes = Screens.next(MyPrizeListActivity.class);
        String shown = Screens.texts(prizes);
        assertTrue(shown, shown.contains("保温杯") && shown.contains("环保购物袋"));

        Taps.tap(prizes, "领取");
        AwardReceiveInfoActivity claim = Screens.next(AwardReceiveInfoActivity.class);
        assertTrue(Screens.texts(claim), Screens.texts(claim).contains("北京市朝阳区示例小区1单元101"));
        Taps.tap(claim, "确认领取");
        Screens.settle(500);
        assertTrue(claim.isFinishing());
        ReceiveRecordDetailActivity record = Screens.next(ReceiveRecordDetailActivity.class);
        assertTrue(Screens.texts(record), Screens.texts(record).contains("领取记录详情"));
    }
}
