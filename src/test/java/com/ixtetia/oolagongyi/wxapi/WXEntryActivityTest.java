/*
 * Drives WeChat login from the quick login screen. Tapping the WeChat button must start an intent
 * into WeChat's package that carries a SendAuth request, and the test then plays WeChat's answer
 * back into WXEntryActivity. The two binding tests share weChatAuthorizes and differ only in which
 * button of the binding dialog they tap. The cancel test repeats the early steps itself so it can
 * answer with ERR_USER_CANCEL and no code.
 */
package com.ixtetia.oolagongyi.wxapi;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.login.bind.BindNewPhoneActivity;
import com.ixtetia.oolagongyi.login.quick.QuickLoginActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A2: log in with WeChat from the login screen; an account without a phone is offered binding. */
public class WXEntryActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // Runs before every test, so the assertions on UserHelper.isLoggedIn reflect only the flow
        // under test.
        AccountTests.loggedOut();
        AccountTests.installWeChat();
    }

    /** The login screen's WeChat button sends WeChat an auth request; WeChat answers with a code. */
    private static WXEntryActivity weChatAuthorizes() {
        LoginLauncher.startLogin(RuntimeEnvironment.getApplication());
        QuickLoginActivity login = openNext(QuickLoginActivity.class);
        // Tapped ahead of ivWeChat in both flows that reach WeChat.
        login.findViewById(R.id.need_to_confirm).performClick();
        login.findViewById(R.id.ivWeChat).performClick();

        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Reading the request back from the intent extras checks what the app actually sent and
        // gives the state that the answer must echo.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // The answer carries the request's own state, so it reads as the reply to that exact
        // request.
        resp.state = req.state;
        return open(WXEntryActivity.class, weChatAnswers(WXEntryActivity.class, resp));
    }

    private static Dialog bindOffer() {
        // The dialog shows up only after later work completes, so this polls until it is shown and
        // then looks it up again to return it.
        waitUntil(() -> AccountTests.shownDialog("确定绑定手机号？") != null);
        return AccountTests.shownDialog("确定绑定手机号？");
    }

    @Test
    public void accountWithoutPhoneSkipsBindingAndLogsIn() {
        WXEntryActivity entry = weChatAuthorizes();
        bindOffer().findViewById(R.id.bt_left).performClick();   // 下次再说
        waitUntil(() -> "登录成功".equals(lastToast()));
        assertTrue(UserHelper.isLoggedIn());
        // The entry screen finishes once it has handed the login on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void bindNowOpensPhoneBinding() {
        WXEntryActivity entry = weChatAuthorizes();
        bindOffer().findViewById(R.id.bt_right).performClick();  // 立即绑定
        BindNewPhoneActivity bind = openNext(BindNewPhoneActivity.class);
        assertTrue(entry.isFinishing());
        assertTrue(AccountTests.texts(bind.getWindow().getDecorView()).contains("绑定手机号"));
    }

    @Test
    public void cancelledAuthorizationLogsNobodyIn() {
        LoginLauncher.startLogin(RuntimeEnvironment.getApplication());
        QuickLoginActivity login = openNext(QuickLoginActivity.class);
        login.findViewById(R.id.need_to_confirm).performClick();
        login.findViewById(R.id.ivWeChat).performClick();
        // Only the state is taken from this request, since a cancelled answer carries no code.
        SendAuth.Req req = new SendAuth.Req(nextStarted().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.state = req.state;
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAnswers(WXEntryActivity.class, resp));
        assertTrue(entry.isFinishing());
        assertEquals("已取消", lastToast());
        assertFalse(UserHelper.isLoggedIn());
    }
}
