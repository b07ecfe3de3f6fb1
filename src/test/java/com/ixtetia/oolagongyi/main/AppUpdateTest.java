/*
 * Tests the update check in two places. The first writes a version.json answer offering version
 * code 420 with a download link on the test server, points answerFrom at that folder and registers
 * the download library's provider. It then opens the main screen, taps the prompt's update button,
 * and expects the unknown-sources settings screen once the file is down. The second walks the Mine
 * tab to About and waits for the up-to-date toast. prompt() scans every shown dialog for the
 * update text rather than taking the latest one.
 */
package com.ixtetia.oolagongyi.main;

import static com.ixtetia.oolagongyi.login.AccountTests.answerFrom;
import static com.ixtetia.oolagongyi.main.ShellTests.clickRow;
import static com.ixtetia.oolagongyi.main.ShellTests.frame;
import static com.ixtetia.oolagongyi.main.ShellTests.lastToast;
import static com.ixtetia.oolagongyi.main.ShellTests.openMain;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.main.ShellTests.viewWithText;
import static com.ixtetia.oolagongyi.main.ShellTests.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.index.AboutOlaIndexActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** S5: a newer version is offered on the main screen; "update now" downloads it and asks to install; About checks too. */
public class AppUpdateTest extends AppTestBase {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the written answer files
     * stay with this test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The update prompt, if showing. */
    private static Dialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("新增回收品类")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws IOException {
        File answers = folder.newFolder("newer-version");
        // The file sits under the answer folder at the request's path, which is how it becomes the
        // reply to the version request.
        File version = new File(answers, "app-ms/app-api/app/version.json");
        version.getParentFile().mkdirs();
        // Any trailing slash is stripped so the link has one slash before download; the
        // oola.server property must be set, since replaceAll on null throws.
        String apk = System.getProperty("oola.server").replaceAll("/$", "") + "/download/oola-420.apk";
        // supportLowestVersionCode 300 is below the offered 420, and updateCont carries the text
        // prompt() matches on.
        Files.write(version.toPath(), ("{\"code\":200,\"status\":true,\"msg\":\"success\",\"info\":{"
                + "\"version\":\"4.2.0\",\"versionCode\":420,\"supportLowestVersionCode\":300,"
                + "\"updateCont\":\"新增回收品类\",\"resourceUrl\":\"" + apk + "\"}}").getBytes(StandardCharsets.UTF_8));
        answerFrom(answers);
        // the download library's provider, which Android starts with the app (the host's part here)
        Robolectric.setupContentProvider(OkDownloadProvider.class);

        openMain();
        waitUntil(() -> prompt() != null);
        Dialog prompt = prompt();
        prompt.findViewById(R.id.bt_updateNow).performClick();

        // downloaded; installing from an unknown source first asks for that permission
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // On this Android level installing an unknown-source package first sends the user to this
        // permission screen, so that intent marks a finished download.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    }

    @Test
    public void aboutSaysTheAppIsUpToDate() {
        MainNewActivity main = openMain();
        main.findViewById(R.id.ll_3).performClick();
        // Waits until the Mine tab shows its About row, then lets a frame pass so the row's list
        // is laid out before the click.
        waitUntil(() -> viewWithText(main.findViewById(R.id.fl_container), "关于噢啦") != null);
        frame();
        clickRow(main.findViewById(R.id.fl_container), "关于噢啦");
        AboutOlaIndexActivity about = openNext(AboutOlaIndexActivity.class);
        about.findViewById(R.id.goto_update).performClick();
        waitUntil(() -> "已是最新版，无需更新".equals(lastToast()));
    }
}
