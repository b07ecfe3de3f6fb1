package com.ixtetia.oolagongyi.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetia.oolagongyi.networks.TokenManager;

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
        System.setProperty("oola.backend.override",
                new java.io.File(AccountTests.class.getResource("/backend/" + name).getPath()).getAbsolutePath());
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

    /** All visible texts under the view, joined by " | ". */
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
            text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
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
}
