package com.ixtetia.oolagongyi.city;

import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.main.ShellTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.viewWithText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;

/** S11: pick my city from the list of served cities. */
public class CitySelectListActivityTest extends AppTestBase {

    @Test
    public void pickingACityReportsItAndCloses() {
        MainNewActivity main = openMain();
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
}
