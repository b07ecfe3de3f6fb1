/*
 * Tests the goods order record page. The first test walks from main's second tab through the goods
 * order list to row 1. It then checks the record's certificate and share actions by request counts
 * and by the fragments they add. The second test opens a cancelled order directly with
 * startWithOrderType and deletes it. MoneySteps.settle lets each tap's request and answer finish
 * before the check.
 */
package com.ixtetia.oolagongyi.order.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dialogs.ShareDialogFragment;
import com.ixtetia.oolagongyi.gift.order.GoodsOrderListActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderRecordActivityTest extends AppTestBase {

    /** A paid goods order opens its record: status, gift, certificate, and sharing the certificate. */
    @Test
    public void paidGoodsOrderShowsRecordCertificateAndShare() {
        logIn();
        com.ixtetia.oolagongyi.main.MainNewActivity main = MoneySteps.main();
        MoneySteps.tab(main, R.id.ll_2);
        main.findViewById(R.id.tvGoodsOrder).performClick();
        // Accepts a prompt if the tap raised one, so the order list opens either way.
        MoneySteps.agreeIfAsked(main);
        GoodsOrderListActivity orders = MoneySteps.next(GoodsOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // The RecyclerView needs a layout pass before it has child rows that can be clicked.
        MoneySteps.layOut(list);
        // The row opened here is order 5002, as the certificate request below shows.
        MoneySteps.clickRow(list, 1);
        OrderRecordActivity record = MoneySteps.next(OrderRecordActivity.class);
        String shown = MoneySteps.texts(record);
        assertTrue(shown, shown.contains("订单提交成功") && shown.contains("环保帆布袋") && shown.contains("分享证书"));

        record.findViewById(R.id.tvGetCertificate).performClick();
        MoneySteps.settle(800);
        assertEquals(1, MoneySteps.Requests.matching("/lms/web/gift/exchange/order/certificate?orderId=5002").size());
        assertNotNull(record.getSupportFragmentManager().findFragmentByTag("CertificateDialogFragment"));
        ((CertificateDialogFragment) record.getSupportFragmentManager().findFragmentByTag("CertificateDialogFragment")).dismiss();

        record.findViewById(R.id.share_certificate).performClick();
        MoneySteps.settle(800);
        assertEquals(1, MoneySteps.Requests.matching("/lms/web/gift/share/88").size());
        boolean sharing = false;
        // The share sheet is looked for among all fragments rather than by a tag.
        for (androidx.fragment.app.Fragment f : record.getSupportFragmentManager().getFragments()) {
            sharing |= f instanceof ShareDialogFragment;
        }
        assertTrue("share sheet shown", sharing);
    }

    /** A cancelled order offers "删除订单"; confirming deletes it on the server and closes the record. */
    @Test
    public void cancelledOrderIsDeletedAfterConfirming() {
        logIn();
        // Order type 3 with order 5003 gives the cancelled state, in which one_more reads 删除订单.
        OrderRecordActivity.startWithOrderType(MoneySteps.main(), "5003", 3);
        OrderRecordActivity record = MoneySteps.next(OrderRecordActivity.class);
        TextView delete = record.findViewById(R.id.one_more);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Here the delete confirmation is the left button, unlike the bt_right confirmations on
        // the other screens.
        confirm.findViewById(R.id.bt_left).performClick();
        MoneySteps.settle(800);
        assertEquals(1, MoneySteps.Requests.matching("/gift/exchange/order/del/5003").size());
        assertEquals("删除成功", com.ixtetia.oolagongyi.login.AccountTests.lastToast());
        assertTrue(record.isFinishing());
    }
}
