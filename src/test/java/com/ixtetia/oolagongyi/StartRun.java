/*
 * Walks the app's startup under Robolectric: each pass settles, prints the visible text, clicks
 * the one control that should move on, then builds whichever activity the app started next from
 * its intent. The loop ends at MainNewActivity or fails when a step starts no activity; the
 * helpers below read the same window and DialogFragment views.
 */
package com.ixtetia.oolagongyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtetia.oolagongyi.activity.GuideActivity;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.SplashActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): does the host's part, starting the app from its launcher as a new
 * user would (accept the agreement, pass the guide or splash) to the main screen, printing each
 * screen it reaches and saving a screenshot of the last one to target/start-main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        while (true) {
            settle();
            print(activity);
            if (activity instanceof MainNewActivity) {
                break;
            }
            // An open agreement dialog is clicked first because it covers whatever screen is under
            // it; the guide and splash taps happen only when no such dialog shows.
            View agree = findInDialogs(activity, R.id.tv_agree);
            if (agree != null) {
                agree.performClick();
            } else if (activity instanceof GuideActivity) {
                activity.findViewById(R.id.center).performClick();
            } else if (activity instanceof SplashActivity) {
                activity.findViewById(R.id.jump_layout).performClick();
            }
            settle();
            // The next started intent is taken off the application's queue; none means the click
            // led nowhere, so the run fails naming the stuck screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError("the app stopped at " + activity.getClass().getName());
            }
            // The activity is built from the intent's component with the intent itself, so its
            // extras reach it; setup drives it through create, start and resume.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        screenshot(activity, new File("target/start-main-screen.png"));
    }

    /** Lets the app's requests to the backend stand-in come back and its main-thread work run. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        // The wait is fixed by the wall clock: 1500 ms per call, whatever happens in between.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs(activity)) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // Each screen prints as one line: its class name, then its texts joined by bars.
        System.out.println("== " + activity.getClass().getName() + "\n   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view's whole subtree is skipped, so only text a user could see is
        // printed; newlines become spaces to keep each text on the line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        // Only showing dialogs of DialogFragments in the support fragment manager are found; a
        // plain Activity gives an empty list.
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

    /**
     * Returns the first match in fragment order, or null when no showing dialog has the id.
     */
    private static View findInDialogs(Activity activity, int id) {
        for (Dialog dialog : dialogs(activity)) {
            View v = dialog.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the Config qualifiers; NATIVE
        // graphics mode makes draw produce real pixels. The target directory must exist for the
        // file to open.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
