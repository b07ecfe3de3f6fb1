package com.ixtetia.oolagongyi.cartridge;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddCartridgeActivityTest extends AppTestBase {

    /** R4: brand and model, then the survey answers give the price; "add" hands the cartridge back. */
    @Test
    public void choosesModelAnswersSurveyAndAddsTheCartridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCartridgeActivity.class)
                .putExtra("RECYCLE_PRODUCT_ID", 1);
        AddCartridgeActivity page = AccountTests.open(AddCartridgeActivity.class, intent);
        waitUntil(() -> findText(page, "佳能") != null && findText(page, "HP 803 黑色") != null);
        itemOf(findText(page, "HP 803 黑色")).performClick();

        waitUntil(() -> findText(page, "原装未拆封") != null);
        itemOf(findText(page, "原装未拆封")).performClick();
        waitUntil(() -> findText(page, "未使用") != null);
        itemOf(findText(page, "未使用")).performClick();

        waitUntil(() -> findText(page, "¥8.00") != null);
        View add = page.findViewById(R.id.tvAddCartridge);
        assertTrue(add.isShown());
        add.performClick();
        assertTrue(page.isFinishing());
    }
}
