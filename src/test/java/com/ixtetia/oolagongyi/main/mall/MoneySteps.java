package com.ixtetia.oolagongyi.main.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the mall-and-money tests share: the main screen and its tabs, the next screen, what a screen shows, the requests sent. */
public final class MoneySteps {

    private MoneySteps() {
    }

    /** The main screen as the splash opens it, with its home tab loaded. */
    public static MainNewActivity main() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        settle(1000);
        return main;
    }

    /** Agrees to the user agreement if the app asks for it before going on (it asks once a session). */
    public static void agreeIfAsked(androidx.fragment.app.FragmentActivity activity) {
        settle(300);
        androidx.fragment.app.Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("UserAgreementDialogFragment");
        if (dialog instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) dialog).getDialog() != null) {
            ((androidx.fragment.app.DialogFragment) dialog).getDialog().findViewById(R.id.tv_agree).performClick();
            settle(300);
        }
    }

    /**
     * Logs in and lets the app load the user's profile (phone, coins) as it does for a returning
     * user (UserHelper.fetchUserInfo, which the main screen runs on its refresh event).
     */
    public static void logInWithProfile() {
        AppTestBase.logIn();
        com.ixtetia.oolagongyi.core.UserHelper.fetchUserInfo(null, new io.reactivex.disposables.CompositeDisposable());
        AppTestBase.waitUntil(() -> com.ixtetia.oolagongyi.UserManager.getInstance().getUserInfo() != null);
    }

    /** Taps a bottom tab of the main screen (R.id.ll_0 … ll_3) and lets its data come. */
    public static void tab(MainNewActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        settle(1500);
    }

    /** Builds the screen the app started last, checking it is the expected one. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent(type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(1500);
        return activity;
    }

    /** The intent of the screen the app started last, checking it names the expected one. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            throw new AssertionError("no screen started; toast=" + com.ixtetia.oolagongyi.login.AccountTests.lastToast()
                    + " dialog=" + (dialog == null || !dialog.isShowing() ? null : texts(dialog.getWindow().getDecorView())));
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lets the requests come back and the main-thread work run. */
    public static void settle(long millis) {
        // the app drops errors thrown in its Rx callbacks; show them in the test's output
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        long end = System.currentTimeMillis() + millis;
        AppTestBase.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Taps the row at the adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
    }

    /** Taps the shown view whose text is exactly the given one. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown view under root (a screen's or a dialog's) whose text is exactly the given one. */
    public static void clickText(View root, String text) {
        layOutLists(root);
        View view = findText(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), view);
        // the tap lands on the nearest view that listens for it (a list row, a tab)
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out so its rows exist (and are bound to the list's current data). */
    public static void layOut(View view) {
        // a layout of another size first, so the list lays out again even when nothing asked it to
        for (int height : new int[]{1479, 1480}) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, height);
        }
    }

    private static void layOutLists(View view) {
        if (view instanceof RecyclerView) {
            layOut(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOutLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts shown (visible) under the view, joined by " | ". */
    public static String texts(View view) {
        return com.ixtetia.oolagongyi.login.AccountTests.texts(view);
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The requests the backend stand-in logs ("METHOD /path?query body"), kept from start() on: it
     * logs each one to System.out, which this copies.
     */
    public static final class Requests {
        private static PrintStream original;
        private static final List<String> lines = new ArrayList<>();

        public static synchronized void start() {
            lines.clear();
            if (original != null) {
                return;
            }
            original = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    original.write(b);
                    if (b == '\n') {
                        add(line.toString());
                        line.reset();
                    } else {
                        line.write(b);
                    }
                }
            }, true));
        }

        private static synchronized void add(String line) {
            if (line.matches("^(GET|POST|PUT|DELETE) /.*")) {
                lines.add(line);
            }
        }

        /** The logged requests whose line contains the text. */
        public static synchronized List<String> matching(String text) {
            List<String> out = new ArrayList<>();
            for (String line : lines) {
                if (line.contains(text)) {
                    out.add(line);
                }
            }
            return out;
        }

        public static synchronized void stop() {
            if (original != null) {
                System.setOut(original);
                original = null;
            }
        }
    }
}
