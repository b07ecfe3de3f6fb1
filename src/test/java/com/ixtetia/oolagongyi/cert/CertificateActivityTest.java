/*
 * Checks that starting the certificate screen first shows the agreement dialog on the main screen.
 * The agreement helper lets pending work settle, then looks the dialog up by its tag. Agreeing
 * leads to the certificate with its holder, project and number shown and the QR code set as a
 * bitmap. Disagreeing leaves no started activity at all.
 */
package com.ixtetia.oolagongyi.cert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dialogs.UserAgreementDialogFragment;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class CertificateActivityTest extends AppTestBase {

    private static UserAgreementDialogFragment agreement(MainNewActivity main) {
        MoneySteps.settle(300);
        return (UserAgreementDialogFragment) main.getSupportFragmentManager().findFragmentByTag("UserAgreementDialogFragment");
    }

    /** Opening a certificate first asks for the agreement; once agreed, the certificate shows with its QR code. */
    @Test
    public void certificateShowsAfterTheAgreement() {
        MainNewActivity main = MoneySteps.main();
        CertificateActivity.start(main, 7, 2);
        agreement(main).getDialog().findViewById(R.id.tv_agree).performClick();
        CertificateActivity cert = MoneySteps.next(CertificateActivity.class);
        MoneySteps.settle(1000);
        String shown = MoneySteps.texts(cert);
        assertTrue(shown, shown.contains("小噢") && shown.contains("山区儿童助学计划") && shown.contains("证书编号：GD202405120001"));
        ImageView qr = cert.findViewById(R.id.code);
        // A BitmapDrawable on the view shows that a generated QR bitmap was set on it.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    }

    /** Refusing the agreement opens no certificate. */
    @Test
    public void refusingTheAgreementOpensNothing() {
        MainNewActivity main = MoneySteps.main();
        // The empty loop drains the activities already queued while the main screen was built, so
        // the final null check sees only what the refusal might start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        CertificateActivity.start(main, 7, 2);
        UserAgreementDialogFragment dialog = agreement(main);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.tv_disagree).performClick();
        MoneySteps.settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
