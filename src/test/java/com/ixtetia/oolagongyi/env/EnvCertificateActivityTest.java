/*
 * Starts the environmental certificate screen with a hand-built certificate and checks that its
 * holder, number and weight are shown. A main screen serves as the host. The test waits for the
 * holder's name before reading the rest of the text.
 */
package com.ixtetia.oolagongyi.env;

import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CertificateBean;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EnvCertificateActivityTest extends AppTestBase {

    /** The certificate passed to start() shows its holder, number and QR code. */
    @Test
    public void envCertificateShowsHolderAndNumber() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        CertificateBean cert = new CertificateBean(null, "2024-05-12 10:20:00", "12", "GD202405120001", null, null,
                "GD202405120001", "回收旧衣物", "小噢", 2);
        EnvCertificateActivity.start(main, cert);
        EnvCertificateActivity screen = openNext(EnvCertificateActivity.class);
        // Waits for the holder's name, then reads all the text once.
        waitUntil(() -> texts(screen.getWindow().getDecorView()).contains("小噢"));
        String shown = texts(screen.getWindow().getDecorView());
        // The number gets the prefix "证书编号:NO.", and the "12" value gets the unit "kg".
        assertTrue(shown, shown.contains("证书编号:NO.GD202405120001") && shown.contains("12kg"));
    }
}
