package com.ixtetia.oolagongyi.main.recycle_tabs;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.recycle_address.RecycleAddressActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class RecycleTabsActivityTest extends AppTestBase {

    /** R1: index tile → category page: sub-type, weight, estimate, "next" → address page. */
    @Test
    public void choosesCategoryWeightAndGoesOnToTheAddressPage() {
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        waitUntil(() -> findText(main, "旧书本") != null);
        itemOf(findText(main, "旧书本")).performClick();

        RecycleTabsActivity tabs = RecycleSteps.next(RecycleTabsActivity.class);
        waitUntil(() -> findText(tabs, "1-2袋") != null);
        itemOf(findText(tabs, "3-4袋")).performClick();
        TextView beans = tabs.findViewById(R.id.tvBeanNum);
        waitUntil(() -> "100噢啦豆".contentEquals(beans.getText()));

        tabs.findViewById(R.id.tvSubmit).performClick();
        // the user has an unfinished order (recycleBusiness/list): the tips dialog asks first
        waitUntil(() -> RecycleSteps.findInDialogs(tabs, R.id.tvCreateOrder) != null);
        RecycleSteps.findInDialogs(tabs, R.id.tvCreateOrder).performClick();
        RecycleAddressActivity address = RecycleSteps.next(RecycleAddressActivity.class);
        assertNotNull(address);
    }

    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
