/*
 * Tests the city list in two ways. The first starts it directly with a current city and a callback
 * that records the code and name handed back, taps a city, and checks both values and that the
 * list finishes. The second clears the cached city, marks a recent location refusal, taps a
 * recycle category on the home screen, and follows the locate-failed dialog's change-city button
 * to the list. The picked city must then be stored in the location cache.
 */
package com.ixtetia.oolagongyi.city;

import static com.ixtetia.oolagongyi.main.ShellTests.clickRow;
import static com.ixtetia.oolagongyi.main.ShellTests.frame;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.showingFragment;
import static com.ixtetia.oolagongyi.main.ShellTests.viewWithText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.dialog.LocateFailDialog;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

/** S11: pick my city from the list of served cities, also when the home cannot locate me. */
public class CitySelectListActivityTest extends AppTestBase {

    @Test
    public void pickingACityReportsItAndCloses() {
        MainNewActivity main = openMain();
        // A two-slot array lets the lambda store the callback's code and name, since a lambda can
        // only capture effectively final locals.
        String[] picked = new String[2];
        CitySelectListActivity.start(main, "广州市", "440100", (code, name) -> {
            picked[0] = code;
            picked[1] = name;
        });
        CitySelectListActivity cities = openNext(CitySelectListActivity.class);
        waitUntil(() -> viewWithText(cities.getWindow().getDecorView(), "北京市") != null);
        viewWithText(cities.getWindow().getDecorView(), "北京市").performClick();
        assertArrayEquals(new String[]{"110000", "北京市"}, picked);
        assertTrue(cities.isFinishing());
    }

    /** Location was refused within the hour: tapping a category offers the city list, and the pick sticks. */
    @Test
    public void whenLocatingIsOffTheHomeOffersTheCityList() {
        logIn();
        // Clearing both the cached name and code leaves the home screen no city to fall back on.
        CityLocationCache.INSTANCE.setCityName(null);
        CityLocationCache.INSTANCE.setCityCode(null);
        CityLocationCache.INSTANCE.markRejectPhotoTime();
        MainNewActivity main = openMain();
        waitUntil(() -> viewWithText(main.findViewById(R.id.lyRecycleTab), "旧书本") != null);
        frame();
        clickRow(main.findViewById(R.id.lyRecycleTab), "旧书本");
        waitUntil(() -> showingFragment(main, LocateFailDialog.class) != null);
        showingFragment(main, LocateFailDialog.class).getDialog().findViewById(R.id.tvChangeCity).performClick();

        CitySelectListActivity cities = openNext(CitySelectListActivity.class);
        waitUntil(() -> viewWithText(cities.getWindow().getDecorView(), "北京市") != null);
        viewWithText(cities.getWindow().getDecorView(), "北京市").performClick();
        assertEquals("110000", CityLocationCache.INSTANCE.getCityCode());
        assertEquals("北京市", CityLocationCache.INSTANCE.getCityName());
        assertTrue(cities.isFinishing());
    }
}
