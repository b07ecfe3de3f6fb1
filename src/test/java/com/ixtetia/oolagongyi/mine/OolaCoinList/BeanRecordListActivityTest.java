package com.ixtetia.oolagongyi.mine.OolaCoinList;

import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.MineMenu;
import com.ixtetia.oolagongyi.oolabeans.OlaBeansIntroActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BeanRecordListActivityTest extends AppTestBase {

    /** Mine tab → the bean count opens the coin history: each entry with its signed amount; 了解噢啦豆 opens the intro. */
    @Test
    public void beanCountOpensCoinHistory() {
        logIn();
        MainNewActivity main = MineMenu.mineTab();
        main.findViewById(R.id.tvBeanNum).performClick();
        BeanRecordListActivity records = openNext(BeanRecordListActivity.class);
        waitUntil(() -> texts(records.getWindow().getDecorView()).contains("兑换环保帆布袋"));
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("回收旧衣物") && shown.contains("+50噢啦豆") && shown.contains("-300噢啦豆"));

        records.findViewById(R.id.tvKnowBean).performClick();
        assertEquals(OlaBeansIntroActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The older coin list, opened from its intent, asks for its first page and shows the records. */
    @Test
    public void olderCoinListShowsItsRecords() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OolaCoinListActivity.class);
        OolaCoinListActivity records = AccountTests.open(OolaCoinListActivity.class, intent);
        waitUntil(() -> texts(records.getWindow().getDecorView()).contains("兑换环保帆布袋"));
        assertEquals(1, MoneySteps.Requests.matching("pageNum=1&pageSize=10&m=userCreditLogs").size());
    }

    /** When the server refuses the history, its message shows and the list shows its empty tip. */
    @Test
    public void refusedHistoryShowsEmptyTip() {
        logIn();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        AccountTests.answerFrom("coins-refused");
        BeanRecordListActivity.STARTER.launch(main);
        BeanRecordListActivity records = openNext(BeanRecordListActivity.class);
        waitUntil(() -> texts(records.getWindow().getDecorView()).contains("暂无任何噢啦豆记录哦~"));
        assertEquals("噢啦豆记录暂时无法查询", AccountTests.lastToast());
    }

    /** A history answer without records ends the loading with the list's empty tip. */
    @Test
    public void historyWithoutBodyShowsEmptyTip() {
        logIn();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        AccountTests.answerFrom("coins-empty");
        BeanRecordListActivity.STARTER.launch(main);
        BeanRecordListActivity records = openNext(BeanRecordListActivity.class);
        waitUntil(() -> texts(records.getWindow().getDecorView()).contains("暂无任何噢啦豆记录哦~"));
    }
}
