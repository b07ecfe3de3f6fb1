package com.ixtetia.oolagongyi.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetia.oolagongyi.networks.TokenManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small helpers the account part's tests share. */
public final class AccountTests {

    private AccountTests() {
    }

    /** Clears a session an earlier test of the same sandbox left behind. */
    public static void loggedOut() {
        TokenManager.clearAuthUser();
    }

    /** Makes the backend stand-in answer first from src/test/resources/backend/NAME (clear with answerNormally). */
    public static void answerFrom(String name) {
        answerFrom(new java.io.File(AccountTests.class.getResource("/backend/" + name).getPath()));
    }

    public static void answerFrom(java.io.File dir) {
        System.setProperty("oola.backend.override", dir.getAbsolutePath());
    }

    public static void answerNormally() {
        System.clearProperty("oola.backend.override");
    }

    /** The text of the latest toast, whether a plain one or the app's custom-view one. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collect(toast.getView(), text);
        return text.toString();
    }

    /** All visible texts under the view (line breaks as spaces), joined by " | ". */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The screen's visible texts, once they include the expected one. */
    public static String shownWhen(Activity screen, String expected) {
        com.ixtetia.oolagongyi.testing.AppTestBase.waitUntil(() -> texts(screen.getWindow().getDecorView()).contains(expected));
        return texts(screen.getWindow().getDecorView());
    }

    /** The next activity the app asked to start (null if none). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the next started intent names; fails if it isn't of that type. */
    public static <T extends Activity> T openNext(Class<T> type) {
        Intent next = nextStarted();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " to start, got " + next);
        }
        return open(type, next);
    }

    /** Puts WeChat on the device, signed with the certificate the WeChat SDK checks for. */
    public static void installWeChat() {
        try {
            java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * WeChat answering the app: the WeChat SDK's own message channel sends the response to the
     * app's entry activity, as WeChat does; returns the intent that reaches it.
     */
    public static Intent weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://callback";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent sent = nextStarted();
        if (sent == null || !entry.getName().equals(sent.getComponent().getClassName())) {
            throw new AssertionError("WeChat's answer did not reach " + entry.getName() + ": " + sent);
        }
        return sent;
    }

    /** The captcha page the activity opened for a result: its JS bridge hands back a ticket, and the result goes back. */
    public static void passCaptcha(Activity from) {
        Intent pinIntent = shadowOf(from).getNextStartedActivityForResult().intent;
        com.ixtetia.oolagongyi.web.PinCodeActivity pin = open(com.ixtetia.oolagongyi.web.PinCodeActivity.class, pinIntent);
        android.webkit.WebView web = pin.findViewById(com.ixtetia.oolagongyi.R.id.webView);
        ((com.ixtetia.oolagongyi.web.bridge.JsBridge) shadowOf(web).getJavascriptInterface("jsBridge"))
                .getData("{\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"@r\"}");
        shadowOf(from).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
    }

    /** The picker the app showed over the screen's content. */
    public static View picker(ViewGroup content) {
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The first shown view of the type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view under root showing exactly the text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing the text, once the list has settled. */
    public static void clickRow(androidx.recyclerview.widget.RecyclerView list, String text) {
        rowShowing(list, text).performClick();
    }

    /** The list row showing the text, once the list has settled. */
    public static View rowShowing(androidx.recyclerview.widget.RecyclerView list, String text) {
        aMomentLater();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row showing " + text + " in " + texts(list));
    }

    /** The showing dialog whose texts include the text, or null. */
    public static android.app.Dialog shownDialog(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Lets a moment pass, as between two taps of a user (the app ignores taps within a second). */
    public static void aMomentLater() {
        com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.settle(1100);
    }

    /**
     * Taps on ButterKnife-bound views are ignored until the main looper has run once after the
     * previous tap; a test that ends right after a tap leaves them ignored for the next test.
     */
    public static void tapsAccepted() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
