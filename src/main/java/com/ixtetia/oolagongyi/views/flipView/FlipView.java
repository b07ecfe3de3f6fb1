/*
 * Shows up to visibleCount rows from a FlipAdapter and scrolls upward one row at a time, like a
 * ticker. refresh builds one row more than is visible. Each 5-second scroll moves by one row plus
 * spacing, then computeScroll rebinds the top row to the next item and moves it to the bottom. The
 * layout pass that follows snaps the scroll back to 0 and starts the next step. Scrolling runs
 * only while autoScrollEnabled is set, which holds when the adapter has more items than
 * visibleCount.
 */
package com.ixtetia.oolagongyi.views.flipView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.LinkedList;

/**
 * 翻页动画
 * flipVeiw
 */
public class FlipView extends ViewGroup implements FlipContainer {

    FlipAdapter adapter;
    int nextTop = 0;
    /**
     * Child position that is recycled: always 0, the row that has just scrolled off the top.
     */
    int recycleIndex = 0;
    /**
     * Index of the item in the last row; each recycle advances it modulo the adapter's count.
     */
    int currentIndex = 0;
    LayoutInflater inflater;
    Scroller scroller;
    public static final int DEFAULT_VISIBLE_COUNT = 3;
    int visibleCount = DEFAULT_VISIBLE_COUNT;
    int childWidth;
    int childHeight;
    public int spacing = 0;
    LinkedList<View> views;
    boolean autoScrollEnabled = false;

    public FlipView(Context context) {
        super(context);
        views = new LinkedList<>();
        scroller = new Scroller(context);
    }

    private void recycleTopView() {
        View topView = getChildAt(recycleIndex);
        if (topView != null) {
            detachViewFromParent(topView);
            // With 5 items, refresh leaves currentIndex at 3, so recycles bind items 4, 0, 1 and
            // so on.
            currentIndex = (currentIndex + 1) % adapter.getCount();
            attachViewToParent(null != adapter ? adapter.getView(this, topView, currentIndex) : topView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            requestLayout();
        }
    }


    @Override
    public void refresh() {
        // Replaces the rows with up to visibleCount + 1 views. With 3 visible, a fourth sits below
        // the visible area and scrolls into view.
        removeAllViews();
        for (int i = 0; i < adapter.getCount() && i <= visibleCount; i++) {
            View view = adapter.getView(this, null, i);
            view.setTag(i);
            views.add(view);
            addView(view);
            currentIndex = i;
        }
        /**
         * 不超过可视数量，不滚动
         */
        autoScrollEnabled = adapter.getCount() > visibleCount;
    }

    @Override
    public void clearViews() {
        removeAllViews();
        autoScrollEnabled = false;
    }

    /**
     * Does nothing without rows or when all items fit; otherwise starts a step if none is running.
     */
    public void startFlipping() {
        if (getChildCount() == 0) {
            return;
        }
        autoScrollEnabled = adapter.getCount() > visibleCount;
        if (!autoScrollEnabled) {
            return;
        }
        if (scroller.isFinished()) {
            scroller.startScroll(0, 0, 0, childHeight + spacing, 5000);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!autoScrollEnabled) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else {
            recycleTopView();
        }
    }


    /**
     * Clearing the flag makes computeScroll return early and stops onLayout from starting another
     * step.
     */
    public void stopFlipping() {
        autoScrollEnabled = false;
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
     * Stacks rows from the top with spacing. With rows 40 px high and 6 px spacing, the tops fall
     * at 0, 46, 92 and 138, the last just below the visible area.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        nextTop = 0;
        setScrollY(0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, nextTop, childWidth, nextTop + childHeight);
            nextTop += childHeight + spacing;
        }
        // After a recycle's layout pass, this starts the next step, so the cycle continues while
        // enabled.
        if (autoScrollEnabled && scroller.isFinished()) {
            scroller.startScroll(0, 0, 0, childHeight + spacing, 5000);
        }
    }

    /**
     * Row size comes from the last child measured, so all rows are treated as the same height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childrenCount = getChildCount();
        if (childrenCount > 0) {
            for (int i = 0; i < childrenCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childHeight = child.getMeasuredHeight();
                childWidth = child.getMeasuredWidth();
            }
            if (childrenCount >= visibleCount) {
                // Three visible rows of 40 px with 6 px spacing give 3 * 40 + 2 * 6 = 132 px; the
                // extra row lies outside.
                this.setMeasuredDimension(width, spacing * (visibleCount - 1) + visibleCount * childHeight);
            } else {
                this.setMeasuredDimension(width, childHeight * childrenCount + spacing * (childrenCount - 1));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAdapter(FlipAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlipView(this);
    }

    public FlipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        views = new LinkedList<>();
        scroller = new Scroller(context);
        int defaultSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_3);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlipView);
        // Reads styleable entries by position: index 1 as the visible count, defaulting to 3, and
        // index 0 as spacing in pixels, defaulting to the dp_3 dimension.
        visibleCount = ta.getInt(1, DEFAULT_VISIBLE_COUNT);
        spacing = (int) ta.getDimension(0, defaultSpacing);
        ta.recycle();
    }
}
