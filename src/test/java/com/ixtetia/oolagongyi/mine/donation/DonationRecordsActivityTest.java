/*
 * Drives the donation records screen two ways: from the Mine tab's service entry with default
 * answers, and from its start method after switching to a refused answer. The first test follows
 * the certificate path. The tvLook tap shows a CertificateDialogFragment found by tag. Then, with
 * storage permissions granted and an output stream registered for the first image URI, the save
 * tap writes into that stream. The second test checks that a refusal shows its toast and empty
 * row, and that the row's button opens the welfare hub and finishes the records screen.
 */
package com.ixtetia.oolagongyi.mine.donation;

import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.MineMenu;
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DonationRecordsActivityTest extends AppTestBase {

    /** Mine tab → 捐赠记录: the bean total and each donation; 爱心证书 opens the love certificate of that donation, which saves to the album. */
    @Test
    public void supportRecordsFromMineMenuShowCertificate() {
        logIn();
        MainNewActivity main = MineMenu.mineTab();
        // Index 1 of the Mine tab's services must be the records entry, as the openNext below
        // requires.
        MineMenu.service(main, 1);
        DonationRecordsActivity records = openNext(DonationRecordsActivity.class);
        // tvLook exists only once a donation row is bound, so its presence signals that the list
        // has loaded.
        waitUntil(() -> records.findViewById(R.id.tvLook) != null);
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("700") && shown.contains("山区图书角") && shown.contains("捐赠 100 豆"));

        records.findViewById(R.id.tvLook).performClick();
        // The fragment can exist before its dialog is created or shown, so all three conditions
        // are polled together.
        waitUntil(() -> {
            CertificateDialogFragment d = (CertificateDialogFragment) records.getSupportFragmentManager().findFragmentByTag("CertificateDialogFragment");
            Dialog dialog = d == null ? null : d.getDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvSave).getVisibility() == View.VISIBLE;
        });
        CertificateDialogFragment d = (CertificateDialogFragment) records.getSupportFragmentManager().findFragmentByTag("CertificateDialogFragment");
        String certificate = texts(d.getDialog().getWindow().getDecorView());
        assertTrue(certificate, certificate.contains("感谢您支持【山区儿童助学计划】爱心项目"));

        // Permissions are granted before the save tap so that saving does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host has no media store: the album item the app inserts first is written here
        java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        d.getDialog().findViewById(R.id.tvSave).performClick();
        waitUntil(() -> "图片已保存到相册".equals(AccountTests.lastToast()));
        // A non-empty stream shows that image bytes were actually written, not only that the toast
        // appeared.
        assertTrue(album.size() > 0);
    }

    /** When the server refuses the records, its message shows with the empty row; 参与支持 leaves for the welfare hub. */
    @Test
    public void refusedRecordsShowEmptyRowLeadingToWelfare() {
        logIn();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Chosen before start so the very first records request receives the refusal.
        AccountTests.answerFrom("records-refused");
        DonationRecordsActivity.start(main);
        DonationRecordsActivity records = openNext(DonationRecordsActivity.class);
        // tvButton belongs to the empty row, so waiting for it waits for the refusal to be
        // handled.
        waitUntil(() -> records.findViewById(R.id.tvButton) != null);
        assertEquals("捐赠记录暂时无法查询", AccountTests.lastToast());
        assertTrue(texts(records.getWindow().getDecorView()).contains("您还没有捐赠记录"));
        records.findViewById(R.id.tvButton).performClick();
        openNext(OlaWelfareActivity.class);
        // Checked after the hub opens: leaving for the hub also finishes the records screen.
        assertTrue(records.isFinishing());
    }
}
