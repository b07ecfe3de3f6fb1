/*
 * Exercises the recycling address list and its add/edit screen. setUp accepts taps and logs in;
 * openAddresses launches the list from a bare activity and waits for the contact line of the saved
 * address. The editor is started for a result, so each test reads its intent from the list's
 * shadow and builds it itself with open(). Deleting and saving are proven by the toast, the editor
 * finishing and exactly one matching request. The add test walks the submit checks one missing
 * field at a time and ends at the map picker.
 */
package com.ixtetia.oolagongyi.address.manager;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.AddressAddOrEditActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A8: my recycling addresses: listed, a new one checked before saving, one deleted. */
public class AddressManagerListActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // tapsAccepted is called here and again inside tap(), so every click in these tests starts
        // from the accepted state.
        AccountTests.tapsAccepted();
        logIn();
    }

    private static AddressManagerListActivity openAddresses() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        AddressManagerListActivity.start(mine, false);
        AddressManagerListActivity list = AccountTests.openNext(AddressManagerListActivity.class);
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains("小噢 13800000000"));
        return list;
    }

    /** A tap on a ButterKnife-bound view; the next one is taken after the main looper has run. */
    private static void tap(android.view.View view) {
        view.performClick();
        waitUntil(() -> true);
        AccountTests.tapsAccepted();
    }

    @Test
    public void addressListedAndDeleted() {
        AddressManagerListActivity list = openAddresses();
        assertTrue(texts(list.getWindow().getDecorView()).contains("天河城"));

        RecyclerView rows = AccountTests.find(list.getWindow().getDecorView(), RecyclerView.class);
        AccountTests.rowShowing(rows, "天河城").findViewById(R.id.tvEdit).performClick();
        // The edit button starts the editor for a result, so its intent is read through
        // getNextStartedActivityForResult and the editor is built from that intent.
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddressAddOrEditActivity edit = open(AddressAddOrEditActivity.class, editIntent);
        assertEquals("小噢", ((EditText) edit.findViewById(R.id.edit_contact)).getText().toString());
        assertEquals("天河城", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());

        // Delete goes through tap() so the confirmation dialog's right button can be clicked
        // straight after.
        tap(edit.findViewById(R.id.gp_tv_address_delete));
        AccountTests.shownDialog("确定要删除地址吗？").findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "删除成功!".equals(lastToast()));
        assertTrue(edit.isFinishing());
        // Exactly one remove request shows that the confirmed delete was sent once and only once.
        assertEquals(1, MoneySteps.Requests.matching("/wx/base/userAddress/remove").size());
    }

    /** The saved place has no area code, and the map's reverse lookup gives no area: the save goes ahead. */
    @Test
    public void editedAddressIsSaved() {
        AddressManagerListActivity list = openAddresses();
        RecyclerView rows = AccountTests.find(list.getWindow().getDecorView(), RecyclerView.class);
        AccountTests.rowShowing(rows, "天河城").findViewById(R.id.tvEdit).performClick();
        AddressAddOrEditActivity edit = open(AddressAddOrEditActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent);

        tap(edit.findViewById(R.id.tv_submit));
        waitUntil(() -> "修改成功".equals(lastToast()));
        assertTrue(edit.isFinishing());
        // One update request means the unchanged address passed the checks and was sent a single
        // time.
        assertEquals(1, MoneySteps.Requests.matching("/wx/base/userAddress/update").size());
    }

    @Test
    public void newAddressNeedsContactPhoneAndPlace() {
        AddressManagerListActivity list = openAddresses();
        list.findViewById(R.id.btnAddAddress).performClick();
        AddressAddOrEditActivity add = open(AddressAddOrEditActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent);
        // Each submit with a field missing stops at the first failing check, in the order contact,
        // gender, phone format, place, and the toast names that field.
        tap(add.findViewById(R.id.tv_submit));
        assertEquals("请填写联系人!", lastToast());
        ((EditText) add.findViewById(R.id.edit_contact)).setText("小噢");
        tap(add.findViewById(R.id.tv_submit));
        assertEquals("请选择性别!", lastToast());
        tap(add.findViewById(R.id.tv_lady));
        ((EditText) add.findViewById(R.id.edit_number)).setText("1380000");
        tap(add.findViewById(R.id.tv_submit));
        assertEquals("请输入正确的手机号码!", lastToast());
        ((EditText) add.findViewById(R.id.edit_number)).setText("13800000000");
        tap(add.findViewById(R.id.tv_submit));
        assertEquals("请选择地址!", lastToast());

        // the place is picked on the map screen (location allowed and switched on)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) add.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        tap(add.findViewById(R.id.tv_area));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(com.ixtetia.oolagongyi.address.map.MapAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(99, pick.requestCode);
    }
}
