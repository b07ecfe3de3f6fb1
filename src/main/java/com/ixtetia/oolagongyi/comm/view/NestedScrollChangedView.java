/*
 * Passes every scroll-position change on to one optional listener, with the new and old offsets,
 * after the base NestedScrollView has handled it.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class NestedScrollChangedView extends NestedScrollView {
    private OnScrollChangedListener scrollListener;

    public NestedScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * Returns this so the setter can be chained. Passing null stops the callbacks, because
     * onScrollChanged checks for a listener first.
     */
    public NestedScrollChangedView setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
        return this;
    }

    public interface OnScrollChangedListener {
        void onScrolled(View v, int l, int t, int oldl, int oldt);
    }

}
