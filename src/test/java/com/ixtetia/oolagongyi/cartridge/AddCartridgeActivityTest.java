/*
 * Runs the cartridge flow from a door-info screen built with a product id of 1 and the CARTRIDGE
 * type. The door screen is paused while the add page is open and resumed afterwards. On the add
 * page the test picks the model, answers both survey questions, waits for the ¥8.00 price, taps
 * add and checks that the page finishes. Back on the door screen the model name must appear, and
 * the quote request count must have grown past the count taken before the add.
 */
package com.ixtetia.oolagongyi.cartridge;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.recyclerCore.house.door.AddDoorInfoActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AddCartridgeActivityTest extends AppTestBase {

    /**
     * R4: on the door page "+ 添加墨盒", brand and model, then the survey answers give the price;
     * "add" brings the cartridge back to the door page's list, which asks for its quote.
     */
    @Test
    public void choosesModelAnswersSurveyAndAddsTheCartridge() {
        logIn();
        RecycleCategorySubType product = new RecycleCategorySubType();
        product.setId(1);
        Intent door = new Intent(RuntimeEnvironment.getApplication(), AddDoorInfoActivity.class)
                .putExtra("RECYCLE_PRODUCT", product)
                .putExtra("RECYCLE_TYPE", "CARTRIDGE");
        ActivityController<AddDoorInfoActivity> doorScreen = Robolectric.buildActivity(AddDoorInfoActivity.class, door).setup();
        findText(doorScreen.get(), "+ 添加墨盒").performClick();
        // The door screen is paused here and resumed only after the add page finishes, the same
        // lifecycle a real return to it would give.
        doorScreen.pause();

        AddCartridgeActivity page = RecycleSteps.next(AddCartridgeActivity.class);
        waitUntil(() -> findText(page, "佳能") != null && findText(page, "HP 803 黑色") != null);
        itemOf(findText(page, "HP 803 黑色")).performClick();

        waitUntil(() -> findText(page, "原装未拆封") != null);
        itemOf(findText(page, "原装未拆封")).performClick();
        waitUntil(() -> findText(page, "未使用") != null);
        itemOf(findText(page, "未使用")).performClick();

        waitUntil(() -> findText(page, "¥8.00") != null);
        View add = page.findViewById(R.id.tvAddCartridge);
        assertTrue(add.isShown());
        // The quote count is taken before add, so the later check proves a new quote request
        // followed, however many came earlier.
        int quoted = MoneySteps.Requests.matching("easyQuotedPrice").size();
        add.performClick();
        assertTrue(page.isFinishing());

        doorScreen.resume();
        RecycleSteps.settle(1500);
        String shown = MoneySteps.texts(doorScreen.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("HP 803 黑色"));
        assertTrue(MoneySteps.Requests.matching("easyQuotedPrice").size() > quoted);
    }
}
