package com.ixtetia.oolagongyi.order.cancel;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CancelOrderActivityTest extends AppTestBase {

    /** R9: from the order's "cancel", a reason is required; with one the order is cancelled and its page shows it. */
    @Test
    public void cancelsAnOrderWithAReason() {
        logIn();
        OrderDetailNewActivity detail = AccountTests.open(OrderDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
                        .putExtra("order_no", "RO202612160001"));
        waitUntil(() -> findText(detail, "取消订单") != null && findText(detail, "取消订单").isEnabled());
        findText(detail, "取消订单").performClick();

        CancelOrderActivity cancel = RecycleSteps.next(CancelOrderActivity.class);
        waitUntil(() -> findText(cancel, "时间安排有变") != null);
        cancel.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择取消订单原因", AccountTests.lastToast());
        waitUntil(() -> true); // the next tap comes a moment later

        findText(cancel, "时间安排有变").performClick();
        ((EditText) cancel.findViewById(R.id.edt_reason)).setText("改天再约");
        cancel.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "取消成功".equals(AccountTests.lastToast()));
        assertTrue(cancel.isFinishing());
        // the detail page hears of it and shows the order cancelled
        waitUntil(() -> findText(detail, "已取消") != null);
        assertNotNull(findText(detail, "已取消"));
    }
}
