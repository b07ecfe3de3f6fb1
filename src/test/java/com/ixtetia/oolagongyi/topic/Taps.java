package com.ixtetia.oolagongyi.topic;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import io.reactivex.disposables.CompositeDisposable;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps the community and draws tests share beside Screens and AccountTests: taps by visible text. */
public final class Taps {

    private Taps() {
    }

    /** A plain running activity to start screens from, as the app's own screens do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads my profile as the app does after signing in (screens read it for my id and bound phone). */
    public static void profileLoaded() {
        UserHelper.fetchUserInfo(null, new CompositeDisposable());
        AppTestBase.waitUntil(() -> UserManager.getInstance().getUserInfo() != null);
    }

    /** Taps the visible text, exact or else contained (the nearest view that takes clicks: the text, its row or button). */
    public static void tap(View root, String text) {
        View view = find(root, text, true);
        if (view == null) {
            view = find(root, text, false);
        }
        assertNotNull("no visible \"" + text + "\"", view);
        while (!view.hasOnClickListeners()) {
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("\"" + text + "\" takes no clicks");
            }
            view = (View) parent;
        }
        // a user looks at the screen a moment before tapping (the app drops taps closer than 2 s together)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        view.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The content of the dialog shown last (dialogs, dialog fragments, bottom sheets). */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** The first view of the type under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
