package com.ixtetia.oolagongyi.cartridge.back;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeSendBackDetail;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.BottomSubmitLayout;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ApplyMoHeSendBackActivityTest extends AppTestBase {

    /** R10: the user asks for the checked cartridges back, confirms, and the page turns into the request's record. */
    @Test
    public void asksForTheCartridgesBack() {
        logIn();
        MoHeOrderInfo order = new Gson().fromJson(
                "{\"recycleOrderId\":\"5001\",\"status\":10,\"allowedSendbackPartially\":true,"
                        + "\"inspectedProductAmount\":2,\"passedProductAmount\":1}", MoHeOrderInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyMoHeSendBackActivity.startApply(host,
                new MoHeSendBackDetail("", "张三 13800000000", "北京市朝阳区示例路1号", order));

        ApplyMoHeSendBackActivity page = RecycleSteps.next(ApplyMoHeSendBackActivity.class);
        BottomSubmitLayout bottom = page.findViewById(R.id.lySubmitBottom);
        bottom.getTvBtnGo().performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "墨盒退回申请成功".equals(AccountTests.lastToast()));
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
