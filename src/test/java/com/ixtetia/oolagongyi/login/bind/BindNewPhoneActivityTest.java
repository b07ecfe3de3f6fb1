/*
 * As a logged-in user, walks from settings to account security to the bind-new-phone screen, then
 * sends a code through the captcha helper and submits a new number. Each screen is opened from the
 * intent its predecessor started. The waits cover the asynchronous loading of the nickname, the
 * phone action label and the countdown.
 */
package com.ixtetia.oolagongyi.login.bind;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.passCaptcha;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.mine.seting.IdActivity;
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A3: change my phone number from account security: captcha, code sent, new number bound. */
public class BindNewPhoneActivityTest extends AppTestBase {

    @Test
    public void changePhoneFromAccountSecurity() {
        logIn();
        // A bare activity is the starting context for the settings screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MineSettingActivity.start(mine, null);
        MineSettingActivity settings = openNext(MineSettingActivity.class);
        // The nickname arrives asynchronously; waiting for it ensures the settings screen has
        // loaded the account before the tap.
        waitUntil(() -> "小噢".equals(((TextView) settings.findViewById(R.id.nick_name)).getText().toString()));
        settings.findViewById(R.id.safe_outer).performClick();
        IdActivity security = openNext(IdActivity.class);
        TextView phoneAction = security.findViewById(R.id.phone_info).findViewById(R.id.phone_bind_status);
        // The phone row's status label loads asynchronously and must read the change-phone text
        // before it is tapped.
        waitUntil(() -> "修改手机".equals(phoneAction.getText().toString()));
        phoneAction.performClick();

        BindNewPhoneActivity bind = openNext(BindNewPhoneActivity.class);
        assertTrue(texts(bind.getWindow().getDecorView()).contains("当前账号绑定的手机号为138****0000"));
        ((EditText) bind.findViewById(R.id.edtPhone)).setText("13900000000");
        bind.findViewById(R.id.tvGetCode).performClick();
        // passCaptcha completes the captcha page that the get-code tap started and delivers its
        // result back, which lets the code be sent.
        passCaptcha(bind);
        TextView getCode = bind.findViewById(R.id.tvGetCode);
        waitUntil(() -> getCode.getText().toString().endsWith("s后重新发送"));
        // During the countdown the get-code button is disabled, blocking a second send.
        assertFalse(getCode.isEnabled());

        ((EditText) bind.findViewById(R.id.edtCode)).setText("654321");
        bind.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "更换手机号成功".equals(lastToast()));
        // A successful change closes the screen.
        assertTrue(bind.isFinishing());
    }
}
