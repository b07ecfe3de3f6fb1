/*
 * Passes a click on to onDebouncedClick only if more than 2000 ms have passed since the last click
 * it let through; clicks inside that window are dropped and do not restart it.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.view.View;

/**
 * 防抖动的控件监听
 *
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int CLICK_INTERVAL_MS = 2 * 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onDebouncedClick(view);
        }
    }

    /**
     * 防抖动的控件事件处理
     *
     * @param view
     */
    protected abstract void onDebouncedClick(View view);
}
