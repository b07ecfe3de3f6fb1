package com.ixtetia.oolagongyi.record;

import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.shownWhen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.record.actual.LoveRecordDetailActivity;
import com.ixtetia.oolagongyi.record.virtual.VirtualLoveRecordDetailActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Love records and their details, each from the intent its start method sends. */
public class LoveRecordTest extends AppTestBase {

    private MainNewActivity main;

    @Before
    public void loggedIn() {
        logIn();
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    /** The list shows each record; 详情 opens its exchange record. */
    @Test
    public void recordListOpensExchangeRecord() {
        LoveRecordListActivity.start(main);
        LoveRecordListActivity list = openNext(LoveRecordListActivity.class);
        shownWhen(list, "山区图书角");
        waitUntil(() -> list.findViewById(R.id.tv_detail) != null);
        list.findViewById(R.id.tv_detail).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderRecordActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** A project donation's detail shows the project and order, and opens the project. */
    @Test
    public void projectRecordDetailOpensProject() {
        LoveRecordDetailActivity.start(main, 61, 2);
        LoveRecordDetailActivity detail = openNext(LoveRecordDetailActivity.class);
        String shown = shownWhen(detail, "山区儿童助学计划");
        assertTrue(shown, shown.contains("订单编号：LP202405100007"));
        detail.findViewById(R.id.lyDetail).performClick();
        openNext(WelfareProjectDetailActivity.class);
    }

    /** A virtual gift's record shows the beans spent and its order number. */
    @Test
    public void virtualRecordDetailShowsOrder() {
        VirtualLoveRecordDetailActivity.startWithId(main, 5008);
        String shown = shownWhen(openNext(VirtualLoveRecordDetailActivity.class), "GO202110050008");
        assertTrue(shown, shown.contains("消耗200噢啦豆"));
    }
}
