/*
 * Checks the welfare hub. One test reaches it from the home screen's project-set entry. The other
 * opens it directly, taps a category tab and checks the recorded requests. Both run with the
 * w411dp-h2400dp qualifiers, a tall screen for the home and tab views.
 */
package com.ixtetia.oolagongyi.welfare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class OlaWelfareActivityTest extends AppTestBase {

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void homeProjectSetOpensWelfareHub() {
        MainNewActivity main = Screens.main();
        // The click goes to ivBg, the image inside the lyProjectSet entry.
        main.findViewById(R.id.lyProjectSet).findViewById(R.id.ivBg).performClick();
        OlaWelfareActivity hub = Screens.next(OlaWelfareActivity.class);
        assertTrue(Screens.texts(hub).contains("山区儿童图书角"));
    }

    /** The hub opened without a category (its "全部" tab) filters by the first tab the user taps. */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void firstTabTappedFiltersTheList() {
        MainNewActivity main = Screens.main();
        OlaWelfareActivity.start(main);
        OlaWelfareActivity hub = Screens.next(OlaWelfareActivity.class);
        Screens.find(hub.findViewById(R.id.lyScrollTab), "环境").performClick();
        // settle lets the filtered list request go out before Requests is read.
        Screens.settle(1500);
        // A recorded request with relCat=2 shows the tapped tab sent its category.
        assertFalse(MoneySteps.Requests.matching("relCat=2").isEmpty());
    }
}
