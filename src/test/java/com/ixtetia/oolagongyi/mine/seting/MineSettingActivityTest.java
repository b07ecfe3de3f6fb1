/*
 * Tests editing the profile from MineSettingActivity, with logged-in answers that show the
 * nickname 小噢, gender 男 and birthday 1995年06月01日. openSettings, also used by IdActivityTest,
 * starts the screen from a bare activity and waits for the nickname so later checks see loaded
 * data. Each change is checked three ways: the text on the screen, the success toast, and the
 * request body in MoneySteps.Requests.
 */
package com.ixtetia.oolagongyi.mine.seting;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.ChangeNickNameActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A4: edit my profile: gender and birthday from the pickers, nickname on its own screen. */
public class MineSettingActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        logIn();
    }

    static MineSettingActivity openSettings() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MineSettingActivity.start(mine, null);
        MineSettingActivity settings = openNext(MineSettingActivity.class);
        waitUntil(() -> "小噢".equals(text(settings, R.id.nick_name)));
        return settings;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void genderAndBirthdayAreSaved() {
        MineSettingActivity settings = openSettings();
        assertEquals("男", text(settings, R.id.sex));
        assertEquals("1995年06月01日", text(settings, R.id.birth));

        settings.findViewById(R.id.sex_outer).performClick();
        ViewGroup content = settings.findViewById(android.R.id.content);
        // Picker value 1 selects 女, yet the saved request carries gender 2, so the picker index
        // and the server code differ: 1 maps to 2.
        AccountTests.find(AccountTests.picker(content), NumberPicker.class).setValue(1);   // 女
        AccountTests.findText(AccountTests.picker(content), "确定").performClick();
        assertEquals("女", text(settings, R.id.sex));
        waitUntil(() -> "修改成功".equals(lastToast()));
        // The body holds the unchanged birthday next to the new gender, so a gender change sends
        // both fields; exactly one such request is expected.
        assertEquals(1, MoneySteps.Requests.matching("\"gender\":2,\"birthday\":\"1995-06-01\"").size());

        // Reset so that the later wait sees the birthday's own 修改成功 toast, not the one left over
        // from the gender change.
        ShadowToast.reset();
        settings.findViewById(R.id.birth_outer).performClick();
        NumberPicker year = AccountTests.find(AccountTests.picker(content), NumberPicker.class);
        // The listener is called directly with 1995 to 1996, as a scroll would do, because
        // NumberPicker.setValue does not notify it.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 1995, 1996);
        AccountTests.picker(content).findViewById(R.id.btnSubmit).performClick();
        // Only the year changes; month 06 and day 01 are kept.
        assertEquals("1996年06月01日", text(settings, R.id.birth));
        waitUntil(() -> "修改成功".equals(lastToast()));
        assertEquals(1, MoneySteps.Requests.matching("\"birthday\":\"1996-06-01\"").size());
    }

    @Test
    public void nicknameIsChangedOnItsScreen() {
        MineSettingActivity settings = openSettings();
        settings.findViewById(R.id.nick_name_outer).performClick();
        ChangeNickNameActivity change = openNext(ChangeNickNameActivity.class);
        EditText field = change.findViewById(R.id.tv_userNickName);
        // Waits until the field is prefilled with the current nickname.
        waitUntil(() -> "小噢".equals(field.getText().toString()));

        // An empty nickname is refused with a toast, and the screen stays open.
        field.setText("");
        change.findViewById(R.id.bt_submit).performClick();
        assertEquals("昵称不能为空", lastToast());
        assertFalse(change.isFinishing());

        field.setText("绿色小噢");
        // Lets time pass so the second submit tap does not come at the same moment as the first.
        AccountTests.aMomentLater();
        change.findViewById(R.id.bt_submit).performClick();
        waitUntil(change::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals(1, MoneySteps.Requests.matching("/wx/base/user/modifyNickName").size());
        // No recycle order delete request may go out along with the nickname change.
        assertTrue(MoneySteps.Requests.matching("/recycleOrder/delete").isEmpty());
    }
}
