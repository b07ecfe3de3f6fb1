package com.ixtetia.oolagongyi.recyclerCore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.GuideActivity;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.SplashActivity;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.index.location.CityLocationCache;
import com.ixtetia.oolagongyi.main.recycle_address.RecycleAddressActivity;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import org.robolectric.Robolectric;

/**
 * Steps the recycling tests share: the app from its launcher to the main screen (agreement, guide
 * or splash), the next screen the app starts, and views found by their text.
 */
public final class RecycleSteps {

    private RecycleSteps() {
    }

    /** Starts the app as a new user would (no session left by an earlier test) and returns the main screen. */
    public static MainNewActivity startApp() {
        AccountTests.loggedOut();
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (int step = 0; step < 10 && !(activity instanceof MainNewActivity); step++) {
            Activity current = activity;
            Intent[] next = new Intent[1];
            // the agreement dialog comes once its text has loaded; guide and splash wait for a tap
            AppTestBase.waitUntil(() -> (next[0] = nextStarted()) != null
                    || findInDialogs(current, R.id.tv_agree) != null
                    || current instanceof GuideActivity || current instanceof SplashActivity);
            if (next[0] == null) {
                View agree = findInDialogs(current, R.id.tv_agree);
                if (agree != null) {
                    agree.performClick();
                } else if (current instanceof GuideActivity) {
                    current.findViewById(R.id.center).performClick();
                } else {
                    current.findViewById(R.id.jump_layout).performClick();
                }
                AppTestBase.waitUntil(() -> (next[0] = nextStarted()) != null);
            }
            activity = open(next[0]);
        }
        return (MainNewActivity) activity;
    }

    /**
     * R1's path as a user takes it: app started, logged in, index tile 旧书本, sub-type 3-4袋,
     * "next", the tips dialog's "create order": returns the address page it opens.
     */
    public static RecycleAddressActivity openAddressPage() {
        return openAddressPage(null);
    }

    /** The same path, with the reward row of the given name picked before "next" (when not null). */
    public static RecycleAddressActivity openAddressPage(String reward) {
        MainNewActivity main = startApp();
        AppTestBase.logIn();
        CityLocationCache.INSTANCE.updateCity("北京市", "110100");
        AppTestBase.waitUntil(() -> findText(main, "旧书本") != null);
        itemOf(findText(main, "旧书本")).performClick();

        RecycleTabsActivity tabs = next(RecycleTabsActivity.class);
        AppTestBase.waitUntil(() -> findText(tabs, "1-2袋") != null);
        itemOf(findText(tabs, "3-4袋")).performClick();
        TextView beans = tabs.findViewById(R.id.tvBeanNum);
        if (reward != null) { // a category with rewards shows no beans
            // a tap while the list waits to be laid out again finds no row: tapped until the row shows it picked
            AppTestBase.waitUntil(() -> findText(tabs, reward) != null && itemOf(findText(tabs, reward)).performClick()
                    && itemOf(findText(tabs, reward)).isSelected());
        } else {
            AppTestBase.waitUntil(() -> "100噢啦豆".contentEquals(beans.getText()));
        }
        tabs.findViewById(R.id.tvSubmit).performClick();
        // the user has an unfinished order (recycleBusiness/list): the tips dialog asks first
        AppTestBase.waitUntil(() -> findInDialogs(tabs, R.id.tvCreateOrder) != null);
        findInDialogs(tabs, R.id.tvCreateOrder).performClick();
        return next(RecycleAddressActivity.class);
    }

    /** The list item (direct child of a RecyclerView) holding the view. */
    public static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return com.ixtetia.oolagongyi.login.AccountTests.nextStarted();
    }

    /** Waits for the app to start an activity of the given class and builds it from that intent. */
    public static <T extends Activity> T next(Class<T> type) {
        return type.cast(open(nextIntent(type)));
    }

    /** Waits for the app to ask for an activity of the given class and returns that intent. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        AppTestBase.waitUntil(() -> {
            Intent intent = nextStarted();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                found[0] = intent;
                return true;
            }
            return false;
        });
        return found[0];
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A visible view whose text is exactly the given text, searched in the window and the dialogs. */
    public static TextView findText(Activity activity, String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        if (view == null && activity instanceof FragmentActivity) {
            for (DialogFragment dialog : dialogs(activity)) {
                view = findText(dialog.getDialog().getWindow().getDecorView(), text);
                if (view != null) {
                    break;
                }
            }
        }
        return view;
    }

    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static java.util.List<DialogFragment> dialogs(Activity activity) {
        java.util.List<DialogFragment> out = new java.util.ArrayList<>();
        collectDialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        return out;
    }

    private static void collectDialogs(java.util.List<Fragment> fragments, java.util.List<DialogFragment> out) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                out.add((DialogFragment) f);
            }
            if (f.isAdded()) {
                collectDialogs(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    public static View findInDialogs(Activity activity, int id) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (DialogFragment dialog : dialogs(activity)) {
            View v = dialog.getDialog().findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Lets the clock move on by the given seconds, as time passes between a user's taps (the app's
     * debounced lists drop a tap that comes within 2 s of the clock's start).
     */
    public static void passSeconds(int seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    /** Lets the app's work run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppTestBase.waitUntil(() -> System.currentTimeMillis() > end);
    }
}
