/*
 * Passes a click on only when more than MIN_INTERVAL_MS has passed since the last click that was
 * passed on. Accepted clicks go first to an optional delegate, then to the overridable
 * onThrottledClick hook.
 */
package com.ixtetia.oolagongyi.ui;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖动 or 节流阀
 */
public class ThrottledClickListener implements View.OnClickListener {
    /**
     * This interval is public, static and mutable, so a change applies to every instance.
     */
    public static int MIN_INTERVAL_MS = 1000;
    private long lastClickTime = 0;
    private View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate) {
        super();
        this.delegate = delegate;
    }

    private final boolean isIntervalElapsed() {
        Calendar t = Calendar.getInstance();
        long now = t.getTimeInMillis();
        // The first click always passes because lastClickTime starts at 0. Ignored clicks do not
        // reset the timer: with clicks at 5000, 5800 and 6001 ms, the first and third pass.
        if (now - lastClickTime > MIN_INTERVAL_MS) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(View view) {
        if (isIntervalElapsed()) {
            if (this.delegate != null) {
                delegate.onClick(view);
            }
            this.onThrottledClick(view);
        }
    }

    /**
     * Without a delegate, only the onThrottledClick hook runs.
     */
    public ThrottledClickListener() {}

    public void onThrottledClick(View view) {

    }
}
