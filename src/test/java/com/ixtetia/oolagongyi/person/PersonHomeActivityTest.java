/*
 * Tests the personal home page of user 10001, with a logged-in session set up before each test.
 * openHome starts the page from a bare host and waits until the first dynamic's text is on screen,
 * so later steps act on a loaded list. One test likes that dynamic and expects a single praise-up
 * request and no praise-down. Another loads the user's profile through settings first, then
 * changes the page's visibility through the dialog. The last switches to an empty dynamics answer
 * and waits for the error message in the list.
 */
package com.ixtetia.oolagongyi.person;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.ShellTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity;
import com.ixtetia.oolagongyi.person.view.VisibleStateDialogFragment;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A7: my personal home page: my dynamics, liking one, and who may see the page. */
public class PersonHomeActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // Every test here needs a session before the page sends its requests.
        logIn();
    }

    private static PersonHomeActivity openHome() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        PersonHomeActivity.start(mine, 10001);
        PersonHomeActivity home = openNext(PersonHomeActivity.class);
        // Waiting on a known dynamic's text ensures the list has been loaded and bound, not just
        // the header.
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("周末把旧报纸都回收了，换了一袋大米。"));
        return home;
    }

    @Test
    public void likeMyDynamic() {
        PersonHomeActivity home = openHome();
        assertTrue(texts(home.getWindow().getDecorView()).contains("小噢"));
        RecyclerView list = AccountTests.find(home.getWindow().getDecorView(), RecyclerView.class);
        // rowShowing finds the row whose text includes this dynamic, so the like goes to that
        // dynamic rather than to a fixed position.
        AccountTests.rowShowing(list, "周末把旧报纸都回收了").findViewById(R.id.iv_like).performClick();
        waitUntil(() -> MoneySteps.Requests.matching("/community/wx/praise/auth/up").size() == 1);
        // The click must send the up request only, never the down one.
        assertTrue(MoneySteps.Requests.matching("/community/wx/praise/auth/down").isEmpty());
    }

    @Test
    public void pageMadeVisibleOnlyToMe() {
        // my profile has been loaded once (settings), so the app knows this page is mine
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MineSettingActivity.start(mine, null);
        MineSettingActivity settings = openNext(MineSettingActivity.class);
        // Waiting until settings shows 10001 ensures the profile is held before the home page
        // opens.
        waitUntil(() -> texts(settings.getWindow().getDecorView()).contains("10001"));
        PersonHomeActivity home = openHome();
        TextView state = home.findViewById(R.id.tv_visible_state);
        // The page starts at the everyone setting.
        assertEquals("所有人", state.getText().toString());
        state.performClick();
        waitUntil(() -> ShellTests.showingFragment(home, VisibleStateDialogFragment.class) != null);
        VisibleStateDialogFragment dialog = ShellTests.showingFragment(home, VisibleStateDialogFragment.class);
        // Chooses the only-me option and submits; the label changes after the success toast, and
        // exactly one update request is sent.
        dialog.getDialog().findViewById(R.id.tv_select_own).performClick();
        dialog.getDialog().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "修改可见权限成功".equals(lastToast()));
        assertEquals("自己可见", state.getText().toString());
        assertEquals(1, MoneySteps.Requests.matching("/user/web/user/updateOpenUserPersonalPage").size());
    }

    /** A dynamics answer without a body ends the loading, with its message in the list. */
    @Test
    public void dynamicsWithoutBodyEndLoading() {
        // Must be set before the page starts, because the page requests its dynamics as it opens.
        AccountTests.answerFrom("dynamics-empty");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        PersonHomeActivity.start(mine, 10001);
        PersonHomeActivity home = openNext(PersonHomeActivity.class);
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("数据异常,请稍后重试"));
    }
}
