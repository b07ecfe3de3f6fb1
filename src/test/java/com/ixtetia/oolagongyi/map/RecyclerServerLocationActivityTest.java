/*
 * Checks the recycling-point map screen and the map navigation dialog under Robolectric. The first
 * test grants location permissions, starts the map for a hand-built point from a plain host
 * activity, checks the two address lines, checks that a second start is refused while the map is
 * open, and closes it with back. The second installs a map app package, opens the navigation
 * dialog, and reads the destination and coordinates from the started intent's data URI.
 */
package com.ixtetia.oolagongyi.map;

import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.util.MapNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A9: a recycling point is shown on the map screen with its address; only one map is open at a time. */
public class RecyclerServerLocationActivityTest extends AppTestBase {

    @Test
    public void recyclingPointIsShown() {
        // Both location permissions are granted before startIfReady, so the map screen is not held
        // back waiting for a permission answer.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ChannelDetailByChannelCode point = new ChannelDetailByChannelCode();
        point.setProvinceName("广东省");
        point.setCity("440100");
        point.setCityName("广州市");
        point.setAreatName("天河区");
        point.setAddress("天河路 200 号回收站");
        // A bare Activity built and set up by Robolectric serves as the host the map is started
        // from.
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerServerLocationActivity.startIfReady(order, point);
        RecyclerServerLocationActivity map = openNext(RecyclerServerLocationActivity.class);

        assertEquals("天河路 200 号回收站", ((TextView) map.findViewById(R.id.tv_addressTitle)).getText().toString());
        // The description joins city name, area name and address: 广州市 + 天河区 + 天河路 200 号回收站. The
        // province name set above is not part of it.
        assertEquals("广州市天河区天河路 200 号回收站", ((TextView) map.findViewById(R.id.tv_addressDesc)).getText().toString());

        // while this map is open a second one is refused
        RecyclerServerLocationActivity.startIfReady(order, point);
        // A null next activity shows that the second startIfReady, made while the first map is
        // open, started nothing.
        assertEquals(null, AccountTests.nextStarted());
        map.findViewById(R.id.bt_goBack).performClick();
        assertTrue(map.isFinishing());
    }

    /** The map app gets the whole destination, though its name holds a character a URI reserves. */
    @Test
    public void navigationKeepsADestinationNameWithAHash() {
        PackageInfo tencentMap = new PackageInfo();
        tencentMap.packageName = "com.tencent.map";
        // Installing the package makes that map app one the dialog can offer, so the bt_once
        // button starts its route intent.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tencentMap);
        Activity map = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTests.aMomentLater();
        MapNavigator.showNavigationDialog(map, 23.1, 113.3, "3号楼#201", "广州市天河区3号楼#201");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_once).performClick();

        Uri route = AccountTests.nextStarted().getData();
        // The name 3号楼#201 comes back whole from the to parameter, so the # did not cut the URI
        // short, and tocoord holds latitude then longitude.
        assertEquals("3号楼#201", route.getQueryParameter("to"));
        assertEquals("23.1,113.3", route.getQueryParameter("tocoord"));
    }
}
