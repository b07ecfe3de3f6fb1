/*
 * ScrollView that forwards each new vertical offset to a ScrollViewListener and also reports
 * scroll start and end. The first change while idle starts a checker that reposts every 100 ms.
 * The scroll ends once more than 100 ms pass without a new change.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private ScrollViewListener listener;
    private long delay = 100;
    private long lastScrollTime = -1;
    private boolean scrolling = false;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (listener != null) {
            // Runs before start detection, so on the first movement onScrolledY arrives before
            // onScrollStart; t is the new top offset.
            listener.onScrolledY(t);
        }

        if (lastScrollTime == -1 && !scrolling) {
            notifyScrollStart();
            scrolling = true;
            postDelayed(scrollEndChecker, delay);
        }
        // Refreshed on every change, which keeps the checker reposting while the user scrolls.
        lastScrollTime = System.currentTimeMillis();
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    private Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // The gap limit is a literal 100 that matches delay, so the end is reported roughly
            // 100 to 200 ms after the last change.
            if (now - lastScrollTime > 100) {
                lastScrollTime = -1;
                scrolling = false;
                notifyScrollEnd();
            } else {
                postDelayed(this, delay);
            }
        }
    };


    private void notifyScrollStart() {
        if (listener == null) return;

        listener.onScrollStart();
    }

    private void notifyScrollEnd() {
        if (listener == null) return;

        listener.onScrollEnd();
    }

    public interface ScrollViewListener {
        void onScrolledY(int y);

        void onScrollStart();
        void onScrollEnd();
    }
}
