/*
 * Tests the welfare project detail screen for project 101: its figures and similar projects, the
 * share poster, the introduction dialog and its link to organisation 11, donating beans, and the
 * progress screen. openProject starts the screen from a bare host. dialogView settles, looks up
 * the named DialogFragment by its tag and returns its window's view, failing if the dialog isn't
 * shown. logInWithProfile logs in, fetches the user profile and waits until UserManager holds it;
 * the donation tests call it before opening the page.
 */
package com.ixtetia.oolagongyi.project.new1.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.org.OrganizationIndexActivity;
import com.ixtetia.oolagongyi.project.new1.progress.WelfareProjectProgressActivity;
import com.ixtetia.oolagongyi.supportsuccess.SupportSuccessActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.Screens;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelfareProjectDetailActivityTest extends AppTestBase {

    private static WelfareProjectDetailActivity openProject(int id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WelfareProjectDetailActivity.open(host, id);
        return Screens.next(WelfareProjectDetailActivity.class);
    }

    private static View dialogView(WelfareProjectDetailActivity page, String tag) {
        // Dialogs are added after the click, so the fragment manager is checked only after
        // settling.
        Screens.settle(300);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Logs in; the app keeps the user's profile (phone, beans) once a screen has fetched it. */
    private static void logInWithProfile() {
        logIn();
        // Fetched directly, with no screen to report to; waitUntil then blocks until the profile
        // is stored.
        UserHelper.fetchUserInfo(null, new CompositeDisposable());
        waitUntil(() -> UserManager.getInstance().getUserInfo() != null);
    }

    /** W3: the project, its figures, supporters and similar projects, a poster to share; the introduction names its organisations. */
    @Test
    public void showsProjectAndItsIntroduction() {
        WelfareProjectDetailActivity page = openProject(101);
        String shown = Screens.texts(page);
        assertTrue(shown, shown.contains("山区儿童图书角"));
        // The page shows its figures with thousands separators.
        assertTrue(shown, shown.contains("35,600") && shown.contains("1,280"));
        assertTrue(shown, shown.contains("流浪动物温暖冬天"));

        // The bt_right click must add a PosterStyleShareDialogFragment.
        page.findViewById(R.id.bt_right).performClick();
        Screens.settle(300);
        assertTrue(page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PosterStyleShareDialogFragment));

        // Expanding opens the introduction dialog, which is then found by its tag.
        page.findViewById(R.id.lyExpand).performClick();
        String intro = Screens.texts(dialogView(page, "ProjectIntroduceDialogFragment"));
        assertTrue(intro, intro.contains("绿色未来公益基金会") && intro.contains("山区助学计划"));

        // The organisation row in the dialog must start OrganizationIndexActivity with the
        // organisation's id in institutionId.
        Screens.clickRowWithText(dialogView(page, "ProjectIntroduceDialogFragment"), "绿色未来公益基金会");
        Intent org = AccountTests.nextStarted();
        assertEquals(OrganizationIndexActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(11, org.getIntExtra("institutionId", 0));
    }

    /** W4: a logged-in user gives beans; the success screen thanks them and offers a poster to share. */
    @Test
    public void donatesBeansAndSharesPoster() {
        logInWithProfile();
        WelfareProjectDetailActivity page = openProject(101);
        page.findViewById(R.id.cv_left).performClick();
        View sheet = dialogView(page, "SupportLoveProjectDialogFragment");
        // The sheet's text must show 1280 before any amount is entered.
        assertTrue(Screens.texts(sheet), Screens.texts(sheet).contains("1280"));
        ((EditText) sheet.findViewById(R.id.edit_num_bean)).setText("50");
        sheet.findViewById(R.id.tv_support).performClick();

        // The success screen starts only after the donation is answered, so the test waits until a
        // started activity is queued.
        waitUntil(() -> Screens.peekNext() != null);
        SupportSuccessActivity success = Screens.next(SupportSuccessActivity.class);
        String shown = Screens.texts(success);
        // The thanks names the project and the 50 beans that were entered.
        assertTrue(shown, shown.contains("感谢你为山区儿童图书角支持了50噢啦豆"));

        success.findViewById(R.id.tv_share).performClick();
        Screens.settle(300);
        assertTrue(success.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PosterStyleShareDialogFragment));
    }

    /** W4 rules: no amount or zero cannot be given; the server refusing the order keeps the user on the page. */
    @Test
    public void zeroOrRefusedDonationGoesNowhere() {
        logInWithProfile();
        WelfareProjectDetailActivity page = openProject(101);
        page.findViewById(R.id.cv_left).performClick();
        View sheet = dialogView(page, "SupportLoveProjectDialogFragment");
        EditText amount = sheet.findViewById(R.id.edit_num_bean);
        // Entering 0 shows the toast at once and disables the support button, with no settle
        // needed between them.
        amount.setText("0");
        assertEquals("噢啦豆数量不能小于1", AccountTests.lastToast());
        assertFalse(sheet.findViewById(R.id.tv_support).isEnabled());

        // The refusing answer is chosen before the click; 5000 passes the amount check, the
        // server's message is toasted and no screen starts.
        AccountTests.answerFrom("donate-refused");
        amount.setText("5000");
        sheet.findViewById(R.id.tv_support).performClick();
        waitUntil(() -> "噢啦豆不足".equals(AccountTests.lastToast()));
        assertNull(AccountTests.nextStarted());
    }

    /** W5: the progress card opens the project's progress: action log and progress records; it can be shared. */
    @Test
    public void progressCardOpensProjectProgress() {
        WelfareProjectDetailActivity page = openProject(101);
        // The cv_bottom_right card opens the progress screen.
        page.findViewById(R.id.cv_bottom_right).performClick();
        WelfareProjectProgressActivity progress = Screens.next(WelfareProjectProgressActivity.class);
        String shown = Screens.texts(progress);
        assertTrue(shown, shown.contains("项目进展"));
        assertTrue(shown, shown.contains("公益行动日志") && shown.contains("进展记录"));
        assertTrue(shown, shown.contains("第一批图书已送达"));

        progress.findViewById(R.id.bt_right).performClick();
        // Gives the share dialog time to be added before the fragments are searched.
        Screens.settle(500);
        assertTrue(progress.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PosterStyleShareDialogFragment));
    }
}
