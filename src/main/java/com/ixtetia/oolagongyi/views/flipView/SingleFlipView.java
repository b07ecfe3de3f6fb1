/*
 * Shows one row at a time from a FlipAdapter and scrolls upward to reveal the next, moving the top
 * row to the bottom after each 5-second step. It holds at most three rows and measures only as
 * tall as the tallest row. computeScroll and onLayout do not consult autoScrollEnabled, so steps
 * keep repeating while rows exist.
 */
package com.ixtetia.oolagongyi.views.flipView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.LinkedList;

public class SingleFlipView extends ViewGroup implements FlipContainer {

    FlipAdapter adapter;
    int nextTop = 0;
    int recycleIndex = 0;
    int currentIndex = 0;
    LayoutInflater inflater;
    Scroller scroller;
    public static final int MAX_VISIBLE_COUNT = 3;
    int childWidth;
    int childHeight;
    public int spacing = 0;
    LinkedList<View> views;
    boolean autoScrollEnabled = false;

    public SingleFlipView(Context context) {
        this(context, null);
    }

    /**
     * Detaches child 0, rebinds it to the next item and reattaches it last; with no adapter, the
     * row is reattached unchanged.
     */
    private void recycleTopView() {
        View topView = getChildAt(recycleIndex);
        if (topView != null) {
            detachViewFromParent(topView);
            // Wraps at the number of items the adapter holds.
            currentIndex = (currentIndex + 1) % (adapter != null ? adapter.getCount() : 20);
            attachViewToParent(adapter != null ? adapter.getView(this, topView, currentIndex) : topView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            requestLayout();
        }
    }


    /**
     * Adds rows for items 0 to 2 at most. currentIndex ends at the last row added, so with 5 items
     * it is 2 and the next recycle binds item 3.
     */
    @Override
    public void refresh() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i > 2) {
                return;
            }
            View view = adapter.getView(this, null, i);
            view.setTag(i);
            views.add(view);
            addView(view);
            currentIndex = i;
        }
    }

    @Override
    public void clearViews() {
        removeAllViews();
        autoScrollEnabled = false;
    }

    /**
     * Returns without rows; otherwise starts a step only if none is running.
     */
    public void startFlipping() {
        if (getChildCount() == 0) {
            return;
        }
        if (scroller.isFinished()) {
            scroller.startScroll(0, 0, 0, childHeight + spacing, 5000);
        }
    }


    /**
     * Each finished scroll recycles the top row, and the layout that follows starts the next step.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else {
            recycleTopView();
        }
    }


    /**
     * Only ends the step in progress; autoScrollEnabled is not changed here.
     */
    public void stopFlipping() {
        if (null != scroller) {
            if (scroller.computeScrollOffset()) {
                scroller.forceFinished(true);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != scroller) {
            if (scroller.computeScrollOffset()) {
                scroller.forceFinished(true);
            }
        }
    }

    /**
     * A layout pass during a running step ends that step instead of restarting it, so the next
     * computeScroll recycles the top row.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        nextTop = 0;
        setScrollY(0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows start at this view's own left edge.
            child.layout(0, nextTop, childWidth, nextTop + childHeight);
            nextTop += childHeight + spacing;
        }
        if (scroller.isFinished()) {
            scroller.startScroll(0, 0, 0, childHeight + spacing, 5000);
        } else {
            scroller.forceFinished(true);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childrenCount = getChildCount();
        if (childrenCount > 0) {
            for (int i = 0; i < childrenCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Keeps the tallest height seen. The field is never lowered, so the view does not
                // shrink when rows get shorter.
                childHeight = Math.max(child.getMeasuredHeight(), childHeight);
                childWidth = child.getMeasuredWidth();
            }
            // Height is one row, so only the top row shows while the others sit below.
            setMeasuredDimension(width, childHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAdapter(FlipAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlipView(this);
    }

    /**
     * Spacing is fixed to the dp_3 dimension; attrs are passed only to the base class.
     */
    public SingleFlipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        views = new LinkedList<>();
        scroller = new Scroller(context);
        spacing = context.getResources().getDimensionPixelSize((R.dimen.dp_3));
    }
}
