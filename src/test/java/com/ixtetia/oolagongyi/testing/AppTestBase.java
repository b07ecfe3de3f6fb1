package com.ixtetia.oolagongyi.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.login.quick.QuickLoginActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the app's tests: the backend stand-in serves the port that the oola.server property
 * (set by the build) points the app at, and waitUntil lets the app's network calls and main-thread
 * work run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static BackendStandIn backend;

    @Before
    public void startBackend() throws IOException {
        // frames only when the clock moves (waitUntil moves it), so endless animations can't hold idle()
        ShadowChoreographer.setPaused(true);
        // ButterKnife's click debouncer turns itself back on by a main-looper post, which the
        // looper reset between tests drops: without this a test's first @OnClick may be ignored
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // screens of earlier tests stay alive (Robolectric destroys none): a fresh default bus
            // and sticky subjects keep them from answering this test's events
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field subjects = EventBusCompat.class.getDeclaredField("subjects");
            subjects.setAccessible(true);
            ((Map<?, ?>) subjects.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MoneySteps.Requests.start();
        synchronized (AppTestBase.class) {
            if (backend != null) {
                return;
            }
            try {
                backend = BackendStandIn.start(URI.create(System.getProperty("oola.server")).getPort(), null);
            } catch (BindException alreadyServed) {
                // started by an earlier sandbox of this run
            }
        }
    }

    /** A test's own server answers (AccountTests.answerFrom) end with it. */
    @After
    public void backToNormalAnswers() {
        AccountTests.answerNormally();
    }

    /**
     * Logs in as a user would: the app's own login screen (one-tap sign-in is unavailable, so it
     * opens the SMS-code login), phone and code typed, terms ticked, submit; the backend stand-in
     * answers with a token.
     */
    public static void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginLauncher.startLogin(app);
        Intent login = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(QuickLoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.edtPhone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edtCode)).setText("123456");
        activity.findViewById(R.id.need_to_confirm).performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
        waitUntil(UserHelper::isLoggedIn);
    }

    /** Runs the main looper until the condition holds (30 s at most: a loaded machine is slow). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } catch (IllegalStateException e) {
                // a window left by an earlier test of this JVM (Robolectric destroys none) may
                // still hold a traversal whose sync barrier the looper reset between tests dropped
                if (!String.valueOf(e.getMessage()).contains("synchronization  barrier token")) {
                    throw e;
                }
                // the traversal that threw is lost: every window lays out again
                relayoutWindows();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void relayoutWindows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field roots = global.getDeclaredField("mRoots");
            roots.setAccessible(true);
            Object windows = roots.get(global.getMethod("getInstance").invoke(null));
            for (Object root : ((java.util.List<?>) windows).toArray()) {
                try {
                    // a traversal lost with the one that threw still holds its sync barrier, which
                    // stops every message behind it: drop the scheduled traversal first
                    java.lang.reflect.Method unschedule = root.getClass().getDeclaredMethod("unscheduleTraversals");
                    unschedule.setAccessible(true);
                    try {
                        unschedule.invoke(root);
                    } catch (java.lang.reflect.InvocationTargetException barrierAlreadyDropped) {
                        // its barrier went with the looper reset; the traversal is unscheduled
                    }
                    ((android.view.ViewParent) root).requestLayout();
                } catch (RuntimeException goneWindow) {
                    // a window whose thread or surface is gone: nothing to lay out
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
