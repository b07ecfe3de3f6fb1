/*
 * A VirtualLayoutManager whose smoothScrollToPosition can be switched to a faster scroll. When the
 * flag is off, the call goes to the parent class unchanged. When it is on, a LinearSmoothScroller
 * with a shorter time per pixel scrolls to the target position.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * VirtualLayoutManager whose smooth scrolling can be switched to a faster speed.
 */
public class FastScrollLinearLayoutManager extends VirtualLayoutManager {

    private boolean fastScrollEnabled;

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!fastScrollEnabled) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Quarters the time per pixel, so covering a distance takes about a quarter as
                // long; a scroll of about 400 ms takes about 100 ms.
                return super.calculateSpeedPerPixel(displayMetrics) / 4f;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
