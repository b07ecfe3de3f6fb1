/*
 * Tests the account security and privacy screens reached from settings, each test starting logged
 * in. openSecurity taps the security row on the settings screen and waits for the masked phone
 * number, which marks the account data as loaded. WeChat binding is played out in four steps: read
 * the auth request from the started intent, build a successful response with the same state,
 * switch answers to a bound account, and deliver the response through WXEntryActivity. Server
 * effects are checked in the MoneySteps.Requests log, and confirmation dialogs are found by their
 * text.
 */
package com.ixtetia.oolagongyi.mine.seting;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static com.ixtetia.oolagongyi.login.AccountTests.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.testing.AppTestBase;
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

/** A5: account security (log out, bind and unbind WeChat), cancelling the account, privacy switches. */
public class IdActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        logIn();
    }

    private static IdActivity openSecurity() {
        // Reuses the settings helper, which already waits for the nickname to load.
        MineSettingActivityTest.openSettings().findViewById(R.id.safe_outer).performClick();
        IdActivity security = openNext(IdActivity.class);
        // Waiting for the masked number "138****0000" ensures the actions below work on the loaded
        // account.
        waitUntil(() -> texts(security.findViewById(R.id.phone_info)).contains("138****0000"));
        return security;
    }

    private static TextView weChatAction(IdActivity security) {
        // The WeChat row reuses the row layout, so its action text has the same id as the phone
        // row's; searching inside weixin_info keeps it from matching the phone row.
        return security.findViewById(R.id.weixin_info).findViewById(R.id.phone_bind_status);
    }

    private static Dialog latestDialog(String text) {
        // shownDialog gives null when no dialog with that text is showing, and the assertion turns
        // that into a failure that names the text.
        Dialog dialog = AccountTests.shownDialog(text);
        assertTrue(text, dialog != null);
        return dialog;
    }

    @Test
    public void logOutAfterConfirming() {
        IdActivity security = openSecurity();
        security.findViewById(R.id.exit).performClick();
        latestDialog("确定要退出登录吗？").findViewById(R.id.bt_right).performClick();
        // The local logged-out state is asserted right after confirming, without waiting for the
        // server; the logout request is awaited separately at the end.
        assertFalse(UserHelper.isLoggedIn());
        assertTrue(security.isFinishing());
        waitUntil(() -> MoneySteps.Requests.matching("PUT /user/web/user/logout").size() == 1);
    }

    @Test
    public void bindThenUnbindWeChat() {
        // WeChat is installed before the screen opens, so the screen offers 立即绑定.
        AccountTests.installWeChat();
        IdActivity security = openSecurity();
        waitUntil(() -> "立即绑定".equals(weChatAction(security).getText().toString()));
        weChatAction(security).performClick();

        // The request is rebuilt from the extras of the intent the bind tap started, and its state
        // is copied into the response so the response matches what the app sent.
        SendAuth.Req req = new SendAuth.Req(nextStarted().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-bind-code";
        resp.state = req.state;
        // Switched before the response is delivered, so the bind request is answered as a bound
        // account with the nickname 微信小噢.
        AccountTests.answerFrom("wechat-bound");
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAnswers(WXEntryActivity.class, resp));
        assertTrue(entry.isFinishing());
        waitUntil(() -> "解除绑定".equals(weChatAction(security).getText().toString()));
        assertEquals("绑定成功!", lastToast());
        assertTrue(texts(security.findViewById(R.id.weixin_info)).contains("微信小噢"));
        // The logged body contains the response's code, which shows the code is forwarded to the
        // server in the bind request.
        assertFalse(MoneySteps.Requests.matching("/user/web/user/bindWeixin {\"code\":\"wx-bind-code\"").isEmpty());

        weChatAction(security).performClick();
        // Unbinding asks first; here, as with logout, bt_right is the confirming button.
        latestDialog("是否解绑微信？").findViewById(R.id.bt_right).performClick();
        waitUntil(() -> "解绑成功".equals(lastToast()));
        assertEquals("立即绑定", weChatAction(security).getText().toString());
        // Exactly one unbind request is sent.
        assertEquals(1, MoneySteps.Requests.matching("/wx/base/user/unbind provider=weixin").size());
    }

    @Test
    public void cancellingAccountNeedsTextAndPicture() {
        openSecurity().findViewById(R.id.finish_outer).performClick();
        FinishActivity cancel = openNext(FinishActivity.class);
        // Submit is tried first empty and then with text only; each missing part gets its own
        // toast, and the screen stays open.
        cancel.findViewById(R.id.submit).performClick();
        assertEquals("请填写id与电话", lastToast());
        ((TextView) cancel.findViewById(R.id.msg)).setText("10001 13800000000");
        cancel.findViewById(R.id.submit).performClick();
        assertEquals("请上传图片", lastToast());
        assertFalse(cancel.isFinishing());
    }

    @Test
    public void deletingAPictureNotYetCompressedKeepsTheScreenUsable() {
        openSecurity().findViewById(R.id.finish_outer).performClick();
        FinishActivity cancel = openNext(FinishActivity.class);
        Intent picked = new Intent().putStringArrayListExtra("pictures_url",
                new ArrayList<>(Collections.singletonList("/no/such/picture.jpg")));
        // Request code 51 and the pictures_url extra imitate a picker result; the path points at
        // no file.
        cancel.onActivityResult(51, Activity.RESULT_OK, picked);
        // Lets the screen handle the picked picture before del is tapped.
        AccountTests.aMomentLater();
        // After deletion no picture remains, so a submit with text must still ask for a picture.
        cancel.findViewById(R.id.del).performClick();
        ((TextView) cancel.findViewById(R.id.msg)).setText("10001 13800000000");
        cancel.findViewById(R.id.submit).performClick();
        assertEquals("请上传图片", lastToast());
        assertFalse(cancel.isFinishing());
    }

    @Test
    public void recommendationSwitchIsRemembered() {
        MineSettingActivityTest.openSettings().findViewById(R.id.private_law_outer).performClick();
        SetPropertyActivity privacy = openNext(SetPropertyActivity.class);
        Switch ads = privacy.findViewById(R.id.ad_switch);
        // The ad switch starts on.
        assertTrue(ads.isChecked());
        ads.performClick();
        // The new value can be read statically, without the screen.
        assertFalse(SetPropertyActivity.isAdEnabled());

        // A second privacy screen opened from a plain activity must show the stored off state,
        // which proves the setting outlives the first screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        SetPropertyActivity.startSettings(mine);
        assertFalse(((Switch) openNext(SetPropertyActivity.class).findViewById(R.id.ad_switch)).isChecked());
        // The location row's click leads to the system's app details settings.
        privacy.findViewById(R.id.locationView).findViewById(R.id.click_outer).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
    }
}
