/*
 * Drives the welfare-project recycle page from the main screen after fixing the city, and builds
 * the project from a small JSON string with Gson. The first test follows a category tap through to
 * the category page and checks the pre-recycle id left in the shared recycle data holder. The
 * second opens the open-area dialog and advances time by hand so the flipping recycler rows can be
 * checked.
 */
package com.ixtetia.oolagongyi.main.newRecycle;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.views.flipView.SingleFlipView;

import java.util.ArrayList;

import org.junit.Test;

public class NewProjectRecycleActivityTest extends AppTestBase {

    /** R6: a welfare project's recycle page lists the categories; one opens the category page for the project. */
    @Test
    public void recyclesForAWelfareProject() {
        // The app is started before logIn here; in the second test no login happens at all, so the
        // open-area dialog does not depend on it.
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        // The city is set before the page launches, since the category list loaded on the page is
        // expected to be for this city.
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        ProjectDetail project = new Gson().fromJson(
                "{\"project\":{\"id\":21,\"name\":\"示例公益项目\",\"purpose\":\"帮助山区儿童\"}}", ProjectDetail.class);
        // The 3 passed here is the value later read back as the holder's pre-recycle id, and the
        // empty list stands for no extra items.
        NewProjectRecycleActivity.launch(main, 3, project, new ArrayList<>(), "18_2");

        NewProjectRecycleActivity page = RecycleSteps.next(NewProjectRecycleActivity.class);
        assertNotNull(findText(page, "示例公益项目"));
        waitUntil(() -> findText(page, "旧书本") != null);
        // itemOf climbs from the matched text to its clickable row, so the tap lands on the
        // category item rather than the bare label.
        itemOf(findText(page, "旧书本")).performClick();
        assertNotNull(RecycleSteps.next(RecycleTabsActivity.class));
        // the pickup is booked for the project's pre-recycle id
        assertEquals(Integer.valueOf(3), RecycleProcessingDataHolder.getInstance().getPreRecycleId());
    }

    /** R6: the open-area dialog keeps flipping through the recyclers, past the last one. */
    @Test
    public void openAreaDialogFlipsPastTheLastRecycler() {
        MainNewActivity main = RecycleSteps.startApp();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        ProjectDetail project = new Gson().fromJson("{\"project\":{\"id\":21,\"name\":\"示例公益项目\"}}", ProjectDetail.class);
        NewProjectRecycleActivity.launch(main, 3, project, new ArrayList<>(), "18_2");
        NewProjectRecycleActivity page = RecycleSteps.next(NewProjectRecycleActivity.class);
        waitUntil(() -> findText(page, "旧书本") != null);
        page.findViewById(R.id.open_area_outer).performClick();
        waitUntil(() -> RecycleSteps.findInDialogs(page, R.id.single) != null);
        SingleFlipView rows = (SingleFlipView) RecycleSteps.findInDialogs(page, R.id.single);
        // Twelve one-second steps span more than two 5-second intervals, so the rows move up at
        // least twice; calling computeScroll after each step plays the part of the drawn frame
        // that advances the scroll.
        for (int second = 0; second < 12; second++) { // each drawn frame scrolls the rows: one moves up each 5 s
            RecycleSteps.passSeconds(1);
            rows.computeScroll();
        }
        assertNotNull(findText(RecycleSteps.findInDialogs(page, R.id.single), "小噢"));
    }
}
