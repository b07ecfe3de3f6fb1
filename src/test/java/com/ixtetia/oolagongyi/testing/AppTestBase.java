package com.ixtetia.oolagongyi.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
