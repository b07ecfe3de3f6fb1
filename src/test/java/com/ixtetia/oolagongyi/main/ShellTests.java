package com.ixtetia.oolagongyi.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtetia.oolagongyi.login.AccountTests;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers the start-and-shell tests share. */
public final class ShellTests {

    private ShellTests() {
    }

    /** The class name of the next activity the app asked to start (null if none). */
    public static String nextStartedName() {
        Intent next = AccountTests.nextStarted();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Lets a frame pass: fragment commits and posted work wait behind the view traversal's barrier. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The main screen as the launcher starts it. */
    public static MainNewActivity openMain() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        frame();
        return main;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        return root == null ? null : com.ixtetia.oolagongyi.recyclerCore.RecycleSteps.findText(root, text);
    }

    /** Taps the list row (a RecyclerView item) that shows this text. */
    public static void clickRow(View root, String text) {
        View row = viewWithText(root, text);
        if (row == null) {
            throw new AssertionError("no row showing " + text);
        }
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The dialogs of the activity's DialogFragments that are showing. */
    public static List<Dialog> fragmentDialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    out.add(((DialogFragment) f).getDialog());
                }
            }
        }
        return out;
    }

    /** The showing DialogFragment of that type, or null. */
    public static <T extends DialogFragment> T showingFragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The latest plain dialog shown (not a DialogFragment's), if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All visible texts under the view, joined by " | ". */
    public static String texts(View view) {
        return com.ixtetia.oolagongyi.login.AccountTests.texts(view);
    }

    /** The text of the latest toast, whether a plain one or the app's custom-view one. */
    public static String lastToast() {
        return com.ixtetia.oolagongyi.login.AccountTests.lastToast();
    }
}
