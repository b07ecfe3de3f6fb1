/*
 * Tests SMS-code login started through LoginLauncher: setUp logs out, and openLogin opens the
 * login screen with a phone number typed in. In the first two tests the captcha is driven by hand:
 * the captcha activity started by the send button is opened, its JS bridge is fed either a ticket
 * or a cancel, and the result is handed back to the login screen. The remaining tests cover an
 * unticked terms box and a wrong code answered from the login-error fixture.
 */
package com.ixtetia.oolagongyi.login.quick;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.web.PinCodeActivity;
import com.ixtetia.oolagongyi.web.bridge.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** A1: one-tap sign-in is unavailable, so the SMS-code login with its captcha step signs in. */
public class QuickLoginActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // Logging out first means the isLoggedIn checks reflect only this test's login.
        AccountTests.loggedOut();
    }

    private QuickLoginActivity openLogin() {
        // The application context is enough to start the login; openNext fails unless the login
        // screen is what was started.
        LoginLauncher.startLogin(RuntimeEnvironment.getApplication());
        QuickLoginActivity login = openNext(QuickLoginActivity.class);
        ((EditText) login.findViewById(R.id.edtPhone)).setText("13800000000");
        return login;
    }

    @Test
    public void captchaThenCodeLogsIn() {
        QuickLoginActivity login = openLogin();
        // Tapping send-code does not send at once; it first starts the captcha page for a result.
        login.findViewById(R.id.tvGetCode).performClick();

        // the captcha page: the asset page's JS bridge hands back a ticket
        Intent pinIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        PinCodeActivity pin = AccountTests.open(PinCodeActivity.class, pinIntent);
        ShadowWebView web = shadowOf((android.webkit.WebView) pin.findViewById(R.id.webView));
        // The captcha page loads a bundled asset page.
        assertEquals("file:///android_asset/web/pincode.html", web.getLastLoadedUrl());
        ((JsBridge) web.getJavascriptInterface("jsBridge")).getData("{\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"@r\"}");
        // A ticket from the bridge finishes the captcha page with a result.
        assertTrue(pin.isFinishing());
        ShadowActivity shadowPin = shadowOf(pin);
        // Robolectric does not route activity results on its own, so the result is handed back
        // explicitly.
        shadowOf(login).receiveResult(pinIntent, shadowPin.getResultCode(), shadowPin.getResultIntent());

        // the code is sent: the button counts down
        TextView getCode = login.findViewById(R.id.tvGetCode);
        waitUntil(() -> getCode.getText().toString().endsWith("s后重新发送"));
        assertFalse(getCode.isEnabled());

        ((EditText) login.findViewById(R.id.edtCode)).setText("123456");
        // Without ticking the terms box, submit is refused with a toast, as
        // untickedTermsRefuseLogin checks.
        login.findViewById(R.id.need_to_confirm).performClick();
        login.findViewById(R.id.btnSubmit).performClick();
        waitUntil(UserHelper::isLoggedIn);
        assertTrue(login.isFinishing());
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void cancelledCaptchaSendsNoCode() {
        QuickLoginActivity login = openLogin();
        login.findViewById(R.id.tvGetCode).performClick();
        Intent pinIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        PinCodeActivity pin = AccountTests.open(PinCodeActivity.class, pinIntent);
        ShadowWebView web = shadowOf((android.webkit.WebView) pin.findViewById(R.id.webView));
        ((JsBridge) web.getJavascriptInterface("jsBridge")).getType("2");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        shadowOf(login).receiveResult(pinIntent, Activity.RESULT_CANCELED, shadowOf(pin).getResultIntent());
        assertEquals("验证失败，请重试", lastToast());
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tvGetCode)).getText().toString());
    }

    @Test
    public void untickedTermsRefuseLogin() {
        QuickLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.edtCode)).setText("123456");
        login.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> true);
        assertEquals("登录需勾选同意服务条款选项", lastToast());
        // A refused login leaves no session and keeps the screen open.
        assertFalse(UserHelper.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        // The toast text checked below must come from this backend answer, not from the app
        // itself.
        AccountTests.answerFrom("login-error");
        QuickLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.edtCode)).setText("000000");
        login.findViewById(R.id.need_to_confirm).performClick();
        login.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(UserHelper.isLoggedIn());
        // A failed login keeps the screen open so the user can try again.
        assertFalse(login.isFinishing());
    }
}
