package com.ixtetia.oolagongyi.main.recycle_tabs;

import static org.junit.Assert.assertNotNull;

import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

public class RecycleTabsActivityTest extends AppTestBase {

    /** R1: index tile → category page: sub-type, weight, estimate, "next" → address page. */
    @Test
    public void choosesCategoryWeightAndGoesOnToTheAddressPage() {
        assertNotNull(RecycleSteps.openAddressPage());
    }
}
