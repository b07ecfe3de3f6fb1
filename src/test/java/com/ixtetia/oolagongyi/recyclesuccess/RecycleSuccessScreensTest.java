/*
 * Checks two screens shown after an order: the recycle success screen, built straight from an
 * intent the test fills in, and the order-created screen, started from a bare host and followed to
 * the order detail it opens. Each check reads shown text or the extra handed on.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.order.create.CreateOrderSuccessActivity;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecycleSuccessScreensTest extends AppTestBase {

    /** R11: the recycle success screen shows the beans earned with the order. */
    @Test
    public void recycleSuccessShowsTheBeansEarned() {
        logIn();
        // Gson builds the channel bean from a JSON literal, so the extra holds a bean like one
        // read from a server answer.
        ChannelDetailByChannelCode channel = new Gson().fromJson(
                "{\"id\":1,\"code\":\"18_2\",\"name\":\"噢啦回收\",\"recycleType\":1,\"openShare\":0}",
                ChannelDetailByChannelCode.class);
        // oolaPrice 100 is what the later wait expects back in the beans earned text; the order id
        // goes in boxed as an Integer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRecycleSuccessActivity.class)
                .putExtra("ChannelDetail", channel)
                .putExtra("order_id", Integer.valueOf(5001))
                .putExtra("order_no", "RO202612160001")
                .putExtra("ChannelCode", "18_2")
                .putExtra("oolaPrice", 100)
                .putExtra("fromWhere", 0)
                .putExtra("isNeedCallBack", 1);
        NewRecycleSuccessActivity success = AccountTests.open(NewRecycleSuccessActivity.class, intent);
        waitUntil(() -> findText(success, "获得100噢啦豆") != null);
    }

    /** R11: the order-created screen shows the carbon saved; "view order" opens the order. */
    @Test
    public void orderCreatedOpensTheOrder() {
        logIn();
        // A bare Activity hosts the start call, so none of the main screen's loading runs; start
        // only sends the intent, which next then builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 2.5 given here is expected back as the carbon text 2.5kg.
        CreateOrderSuccessActivity.start(host, "RO202612160001", 2.5, 0);
        CreateOrderSuccessActivity created = RecycleSteps.next(CreateOrderSuccessActivity.class);
        assertEquals("2.5kg", ((TextView) created.findViewById(R.id.tv_carbon)).getText().toString());
        created.findViewById(R.id.tv_look_order).performClick();
        // The order number given to start must reach the detail intent's order_no extra unchanged.
        assertEquals("RO202612160001",
                RecycleSteps.nextIntent(OrderDetailNewActivity.class).getStringExtra("order_no"));
    }
}
