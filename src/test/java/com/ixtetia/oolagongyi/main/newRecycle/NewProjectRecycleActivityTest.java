package com.ixtetia.oolagongyi.main.newRecycle;

import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText;
import static com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.itemOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.util.ArrayList;

import org.junit.Test;

public class NewProjectRecycleActivityTest extends AppTestBase {

    /** R6: a welfare project's recycle page lists the categories; one opens the category page for the project. */
    @Test
    public void recyclesForAWelfareProject() {
        MainNewActivity main = RecycleSteps.startApp();
        logIn();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        ProjectDetail project = new Gson().fromJson(
                "{\"project\":{\"id\":21,\"name\":\"示例公益项目\",\"purpose\":\"帮助山区儿童\"}}", ProjectDetail.class);
        NewProjectRecycleActivity.launch(main, 3, project, new ArrayList<>(), "18_2");

        NewProjectRecycleActivity page = RecycleSteps.next(NewProjectRecycleActivity.class);
        assertNotNull(findText(page, "示例公益项目"));
        waitUntil(() -> findText(page, "旧书本") != null);
        itemOf(findText(page, "旧书本")).performClick();
        assertNotNull(RecycleSteps.next(RecycleTabsActivity.class));
        // the pickup is booked for the project's pre-recycle id
        assertEquals(Integer.valueOf(3), RecycleProcessingDataHolder.getInstance().getPreRecycleId());
    }
}
