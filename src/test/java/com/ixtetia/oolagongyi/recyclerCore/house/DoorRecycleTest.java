/*
 * Books an appliance pickup at the door through the real screens, from a fresh launch to the new
 * order's detail page. Each screen is built with RecycleSteps.next from the intent the one before
 * started, and each tap first waits for the text or view it needs, since those pages fill in after
 * loading. The test ends on the order number handed to the detail page.
 */
package com.ixtetia.oolagongyi.recyclerCore.house;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findInDialogs;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.recyclerCore.house.door.AddDoorInfoActivity;
import com.ixtetia.oolagongyi.recyclerCore.house.door.layout.BottomSubmitLayout;
import com.ixtetia.oolagongyi.recyclerCore.house.electric.MultipleRecycleActivity;
import com.ixtetia.oolagongyi.recyclerCore.house.evaluate.AddEvaluateInfoActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class DoorRecycleTest extends AppTestBase {

    /** R3: appliance tile → sub-type → evaluation answers → door address and time → the order's detail page. */
    @Test
    public void booksADoorPickupForAnAppliance() {
        // startApp logs the session out before launching, so logIn has to follow it; called
        // earlier, it would be undone.
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        waitUntil(() -> findText(main, "家电") != null);
        // The tap goes to the list row holding the label, found by itemOf climbing to the
        // RecyclerView's direct child.
        itemOf(findText(main, "家电")).performClick();

        MultipleRecycleActivity multiple = RecycleSteps.next(MultipleRecycleActivity.class);
        waitUntil(() -> findText(multiple, "旧衣服") != null);
        // The 旧衣服 text only marks the page as loaded; the step onward is the ivBtn button.
        multiple.findViewById(R.id.ivBtn).performClick();

        AddEvaluateInfoActivity evaluate = RecycleSteps.next(AddEvaluateInfoActivity.class);
        waitUntil(() -> findText(evaluate, "春夏装") != null);
        itemOf(findText(evaluate, "春夏装")).performClick();
        View go = evaluate.findViewById(R.id.tvBtnGo);
        // The go button is tapped only once it shows, after the answer has been picked.
        waitUntil(go::isShown);
        go.performClick();

        AddDoorInfoActivity door = RecycleSteps.next(AddDoorInfoActivity.class);
        // the user's usable address is taken and quoted; the quote brings the pickup dates
        waitUntil(() -> findText(door, "张三 13800000000") != null);
        door.findViewById(R.id.lySelectTime).findViewById(R.id.tvTime).performClick();
        // The time tap opens a dialog, and that dialog's btn is tapped once it is showing.
        waitUntil(() -> findInDialogs(door, R.id.btn) != null);
        findInDialogs(door, R.id.btn).performClick();
        View submit = ((BottomSubmitLayout) door.findViewById(R.id.lySubmitBottom)).getTvBtnGo();
        waitUntil(submit::isEnabled);
        submit.performClick();

        // next passes over any other started intents until one for the detail page appears.
        OrderDetailNewActivity detail = RecycleSteps.next(OrderDetailNewActivity.class);
        // the new order's number, as createRecycleOrder answered it
        assertEquals("RO202612160002", detail.getIntent().getStringExtra("order_no"));
    }
}
