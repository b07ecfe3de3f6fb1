/*
 * Drives the two task centre screens while signed in, starting each from a bare host activity and
 * reading the text shown. Taps go through Taps, which finds views by text and idles the looper 2.5
 * s before each click. The reward flow checks the dialog content. The last test counts getAllTask
 * requests before and after closing the reward dialog to show that the list is fetched again.
 */
package com.ixtetia.oolagongyi.task;

import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.task.new1.TaskCenterActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.topic.Taps;
import com.ixtetia.oolagongyi.welfare.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** L3: the task centre (and its newer screen) lists my tasks and beans; a finished task's reward is claimed; the rules show. */
public class TaskCenterListActivityTest extends AppTestBase {

    /**
     * The rules check reads the latest dialog, so it passes only once the rules dialog has
     * replaced the reward dialog as the latest one.
     */
    @Test
    public void rewardIsClaimedAndRulesShown() {
        logIn();
        TaskCenterListActivity.startActivity(Taps.host());
        TaskCenterListActivity tasks = Screens.next(TaskCenterListActivity.class);
        String shown = Screens.texts(tasks);
        assertTrue(shown, shown.contains("1,280 噢啦豆") && shown.contains("分享公益项目"));

        Taps.tap(tasks, "领取奖励");
        // settle gives the claim request time to answer and its dialog time to show.
        Screens.settle(500);
        assertTrue(Screens.texts(Taps.dialog()), Screens.texts(Taps.dialog()).contains("任务完成，获得5噢啦豆"));
        Taps.tap(Taps.dialog(), "知道了");

        Taps.tap(tasks, "玩法说明");
        Screens.settle(500);
        assertTrue(Screens.texts(Taps.dialog()), Screens.texts(Taps.dialog()).contains("任务规则"));
    }

    @Test
    public void newerTaskCentreListsTasksAndRules() {
        logIn();
        TaskCenterActivity.start(Taps.host());
        TaskCenterActivity tasks = Screens.next(TaskCenterActivity.class);
        String shown = Screens.texts(tasks);
        assertTrue(shown, shown.contains("完成一次回收预约得 10 个噢啦豆") && shown.contains("已完成"));

        Taps.tap(tasks, "任务规则");
        Screens.settle(500);
        // Only that a dialog is showing is checked, not its text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void taskListIsAskedAgainAfterRewardDialogCloses() {
        logIn();
        TaskCenterListActivity.startActivity(Taps.host());
        TaskCenterListActivity tasks = Screens.next(TaskCenterListActivity.class);
        Taps.tap(tasks, "领取奖励");
        Screens.settle(500);
        // The count is taken after the claim and before closing, so fetches made on opening or
        // claiming are left out of the comparison.
        int asked = MoneySteps.Requests.matching("userTask/getAllTask").size();

        Taps.tap(Taps.dialog(), "知道了");
        // A longer settle lets the fetch that follows closing go out and be recorded.
        Screens.settle(1500);
        assertTrue(MoneySteps.Requests.matching("userTask/getAllTask").size() > asked);
    }
}
