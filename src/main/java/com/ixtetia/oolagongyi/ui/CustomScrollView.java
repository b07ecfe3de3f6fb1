/*
 * Adapts MyScrollView's ScrollViewListener to the smaller ScrollListener below. The start of a
 * scroll is passed on as onScrollStart and its end as onScrollStop, while the vertical offsets
 * from onScrolledY are dropped.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView that reports when scrolling starts and stops (detection from MyScrollView).
 */
public class CustomScrollView extends MyScrollView {

    public interface ScrollListener {
        void onScrollStart();

        void onScrollStop();
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(final ScrollListener listener) {
        // Passing null clears the listener on MyScrollView instead of wrapping null.
        setScrollViewListener(listener == null ? null : new ScrollViewListener() {
            @Override
            public void onScrolledY(int y) {
            }

            @Override
            public void onScrollStart() {
                listener.onScrollStart();
            }

            @Override
            public void onScrollEnd() {
                listener.onScrollStop();
            }
        });
    }
}
