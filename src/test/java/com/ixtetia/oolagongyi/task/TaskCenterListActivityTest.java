package com.ixtetia.oolagongyi.task;

import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;

/** L3: the task centre lists my tasks and beans; a finished task's reward is claimed; its rules show. */
public class TaskCenterListActivityTest extends AppTestBase {

    @Test
    public void rewardIsClaimedAndRulesShown() {
        logIn();
        TaskCenterListActivity.startActivity(Taps.host());
        TaskCenterListActivity tasks = Screens.next(TaskCenterListActivity.class);
        String shown = Screens.texts(tasks);
        assertTrue(shown, shown.contains("1,280 噢啦豆") && shown.contains("分享公益项目"));

        Taps.tap(tasks, "领取奖励");
        Screens.settle(500);
        assertTrue(Screens.texts(Taps.dialog()), Screens.texts(Taps.dialog()).contains("任务完成，获得5噢啦豆"));
        Taps.tap(Taps.dialog(), "知道了");

        Taps.tap(tasks, "玩法说明");
        Screens.settle(500);
        assertTrue(Screens.texts(Taps.dialog()), Screens.texts(Taps.dialog()).contains("任务规则"));
    }
}
