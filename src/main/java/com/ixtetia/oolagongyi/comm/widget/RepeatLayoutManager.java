/*
 * Lays out one row or one column that repeats the adapter's items endlessly. Positions keep
 * counting past either end and are wrapped into the adapter range only when a view is fetched. A
 * full layout scraps every child and fills the visible space from one edge, starting from position
 * 0, a position requested by scrollToPosition, or the first child's position. In the last case the
 * child's old offset is reapplied afterwards. Scrolling fills new views ahead of the move, shifts
 * all children, then recycles those that left. The direction, currentPosition and layoutOffset
 * fields act as a shared cursor that the fill methods advance one view at a time.
 */
package com.ixtetia.oolagongyi.comm.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class RepeatLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    // 判断滚动方向
    private static final int FORWARD = 1;
    /**
     * These values are added to currentPosition per placed view. They also decide whether a view
     * is appended after the last child or inserted before the first.
     */
    private static final int BACKWARD = -1;

    // 布局方向
    private int orientation;

    // 下一个需要布局的 child 的 position
    private int currentPosition;
    /**
     * The first child's start offset saved by a relayout; it is applied after the refill and then
     * reset to 0.
     */
    private int pendingScrollOffset = 0;

    // 当前的滚动方向
    private int direction = FORWARD;

    // 用于 layout 每个 child 的偏移
    private int layoutOffset = 0;

    /**
     * Views collected in one recycling pass; it is emptied at the end of each pass.
     */
    private Set<View> scrapViews = new HashSet<>();
    /**
     * Target set by scrollToPosition. Together with the first/last visible snapshot below, it is
     * cleared in onLayoutCompleted after every layout.
     */
    private int pendingPosition = -1;
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * The delta of the latest scroll. Any non-zero value makes hasPendingState true, and it is
     * never reset.
     */
    private int lastScrollDelta = 0;


    public RepeatLayoutManager(int or) {
        orientation = or;
    }

    /**
     * Fills one viewport's worth of space from the start edge chosen by direction, then restores
     * any saved scroll offset.
     */
    private void recycleAndFill(RecyclerView.Recycler recycler) {
        layoutOffset = getStartEdge();
        int fillSpace = getAvailableSpace();
        fillToOffset(recycler, fillSpace);
        applyPendingScroll(recycler);
    }

    /**
     * 布局并回收 views
     */
    private void applyPendingScroll(RecyclerView.Recycler recycler) {
        if (pendingScrollOffset != 0) {
            // 将当前页 前1页 的 view 全部布局
            fillAfterScroll(recycler, -pendingScrollOffset);
            // 移动 view 到指定相对位置
            offsetChildrenByOrientation(pendingScrollOffset);
            // 回收不可见的 view
            recycleViewsOutside(-pendingScrollOffset, recycler);
            // 重置数据
            pendingScrollOffset = 0;
        }
    }

    /**
     * 通过对实际 item 数量取余，将可能为负的 position 映射到 [0, itemCount) 内，实现循环
     */
    private View getLoopedView(RecyclerView.Recycler recycler, int position) {
        final int count = getItemCount();
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by count.
        // For example, with count 5 and position -7, the remainder -2 becomes 3.
        int actualPos = (position % count);
        actualPos = actualPos < 0 ? actualPos + count : actualPos;
        int recycledPos = actualPos % getItemCount();
        recycledPos = (recycledPos < 0) ? recycledPos + getItemCount() : recycledPos;
        return recycler.getViewForPosition(recycledPos);
    }

    private void offsetChildrenByOrientation(int offset) {
        if (orientation == RecyclerView.HORIZONTAL) {
            offsetChildrenHorizontal(offset);
        } else {
            offsetChildrenVertical(offset);
        }
    }

    private int getDecoratedEnd(View view) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getDecoratedRight(view);
        } else {
            return getDecoratedBottom(view);
        }
    }

    // 前向时，获取最左侧，后向时，获取最右侧
    private int getStartEdge() {
        if (orientation == RecyclerView.HORIZONTAL) {
            if (direction == FORWARD) {
                return getPaddingLeft();
            } else {
                return getWidth() - getPaddingRight();
            }
        } else {
            if (direction == FORWARD) {
                return getPaddingTop();
            } else {
                return getHeight() - getPaddingBottom();
            }
        }
    }

    /**
     * A target at or after the last visible position fills backward from the end edge, so the
     * target lands at the end. A target at or before the first visible position fills forward, so
     * it lands at the start. Example: with 4..7 visible, target 9 gives BACKWARD and target 1
     * gives FORWARD.
     */
    private void updateDirection() {
        if (pendingPosition >= lastVisiblePosition) {
            direction = BACKWARD;
        }
        if (pendingPosition <= firstVisiblePosition) {
            direction = FORWARD;
        }
    }

    private int getEndEdge() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getWidth() - getPaddingRight();
        } else {
            return getHeight() - getPaddingBottom();
        }
    }

    /**
     * Places one measured view at layoutOffset along the main axis and moves the cursor by its
     * size in the current direction. The cross axis is pinned to the start padding. It returns the
     * main-axis extent, so fillToOffset can count used space.
     */
    private int layoutNewChild(View scrap) {
        int scrapWidth = getDecoratedMeasuredWidth(scrap);
        int scrapHeight = getDecoratedMeasuredHeight(scrap);
        int width = scrapWidth;
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        if (orientation == RecyclerView.HORIZONTAL) {
            if (direction == FORWARD) {
                left = layoutOffset;
                right = layoutOffset + scrapWidth;
                layoutOffset = layoutOffset + scrapWidth;
            } else {
                right = layoutOffset;
                left = layoutOffset - scrapWidth;
                layoutOffset = layoutOffset - scrapWidth;
            }
            top = getPaddingTop();
            bottom = top + scrapHeight;
        } else {
            if (direction == FORWARD) {
                top = layoutOffset;
                bottom = top + scrapHeight;
                layoutOffset = layoutOffset + scrapHeight;
            } else {
                bottom = layoutOffset;
                top = layoutOffset - scrapHeight;
                layoutOffset = layoutOffset - scrapHeight;
            }
            left = getPaddingLeft();
            right = left + scrapWidth;
            // In vertical mode the returned value holds the height, the main-axis extent, despite
            // its name.
            width = scrapHeight;
        }

        layoutDecoratedWithMargins(scrap, left, top, right, bottom);
        return width;
    }

    /**
     * 可用空间
     */
    private int getAvailableSpace() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getWidth() - getPaddingLeft() - getPaddingRight();
        } else {
            return getHeight() - getPaddingTop() - getPaddingBottom();
        }
    }

    private int getStartOffset() {
        if (getChildCount() == 0) return 0;
        return getDecoratedStartOffset(getFirstChild());
    }

    private int getStartPadding() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getPaddingLeft();
        }
        return getPaddingTop();
    }

    private View getFirstChild() {
        return getChildAt(0);
    }

    private boolean hasPendingState() {
        // Because && binds tighter than ||, this is true after any non-zero scroll, or when
        // scrollToPosition recorded both visible positions.
        return lastScrollDelta != 0 || firstVisiblePosition != -1 && lastVisiblePosition != -1;
    }

    private boolean hasPendingPosition() {
        return pendingPosition != -1;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Returns null without children. Otherwise the sign comes from comparing the target with
        // the first child's adapter position: -1 when the target is smaller, 1 otherwise.
        if (getChildCount() == 0) return null;

        final int direction = targetPosition < getPosition(getFirstChild()) ? -1 : 1;

        if (orientation == RecyclerView.HORIZONTAL) {
            return new PointF(direction, 0);
        } else {
            return new PointF(0, direction);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        //每个item对应的默认 lp
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // An empty adapter clears all views and returns, so getLoopedView never takes a modulo by
        // zero.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Pre-layout passes are skipped, so no predictive item animations are laid out.
        if (state.isPreLayout()) {
            return;
        }

        if (hasPendingPosition()) {
            // 用户主动调用 scrollTo 触发的 onLayout
            currentPosition = pendingPosition;
            updateDirection();
        } else if (hasPendingState()) {
            // 已有布局状态时重新布局，保持当前的位置和偏移
            if (getChildCount() == 0) {
                currentPosition = 0;
            } else {
                currentPosition = getPosition(getFirstChild());
            }

            // Example: if the first child started at -40, the refill starts it at the padding.
            // applyPendingScroll then fills 40 px more at the end, shifts everything by -40 and
            // recycles, restoring the old scroll position.
            pendingScrollOffset = getStartOffset();
            // The refill begins with the first child's position, so it must grow forward.
            direction = 1;
        } else {
            // 第一次加载时触发的 onLayout
            currentPosition = 0;
        }

        // All children are detached into scrap first, so the fill can reuse them through the
        // Recycler.
        detachAndScrapAttachedViews(recycler);
        recycleAndFill(recycler);
        logState("onLayoutChildren", recycler);
    }


    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Resetting after each layout keeps later relayouts from being treated as position jumps.
        pendingPosition = -1;
        firstVisiblePosition = -1;
        lastVisiblePosition = -1;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            return 0;
        }
        // Filling happens before the offset, so its checks subtract dx to predict where the edge
        // children will land.
        fillAfterScroll(recycler, dx);
        offsetChildrenByOrientation(-dx);   //滚动View
        recycleViewsOutside(dx, recycler);  //回收View
        lastScrollDelta = dx;
        logState("scrollHorizontallyBy", recycler);
        // The full dx is always reported as consumed, because an endless list has no end to clamp
        // at.
        return dx;
    }

    @Override
    public void scrollToPosition(int position) {
        // The request is ignored when nothing is laid out or the position is outside the adapter
        // range.
        if (getChildCount() == 0 || position < 0 || position > getItemCount() - 1) {
            return;
        }

        firstVisiblePosition = getPosition(getFirstChild());
        lastVisiblePosition = getPosition(getLastChild());

        // 当 position 在 [first,last] 区间内，则无须其他操作
        if (!(firstVisiblePosition <= position && position <= lastVisiblePosition)) {
            pendingPosition = position;
            requestLayout();
        }
    }

    /**
     * 垂直移动时调用
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return 0;
        }
        fillAfterScroll(recycler, dy);      //滚动后填入布局
        offsetChildrenByOrientation(-dy);   //滚动View
        recycleViewsOutside(dy, recycler);  //回收View
        lastScrollDelta = dy;
        logState("scrollVerticallyBy", recycler);
        return dy;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private int getDecoratedEndOffset(View view) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getDecoratedRight(view);
        } else {
            return getDecoratedBottom(view);
        }
    }

    /**
     * Adds views until their summed main-axis sizes reach |gap|, so the last view may overhang.
     * Example: gap 300 with 120 px items places 3 views, using 360 px. Backward views go to index
     * 0, so child order always matches on-screen order.
     */
    private void fillToOffset(RecyclerView.Recycler recycler, int gap) {
        int offset = Math.abs(gap);
        int used = 0;
        while (used < offset) {
            View scrap = getLoopedView(recycler, currentPosition);

            if (direction == FORWARD) {
                addView(scrap);
            } else {
                addView(scrap, 0);
            }

            measureChildWithMargins(scrap, 0, 0);
            int scrapSpace = layoutNewChild(scrap);
            used += scrapSpace;

            currentPosition += direction;
        }
    }

    private int getDecoratedStart(View view) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getDecoratedLeft(view);
        } else {
            return getDecoratedTop(view);
        }
    }

    /**
     * 滚动后填入布局
     */
    private void fillAfterScroll(RecyclerView.Recycler recycler, int delta) {
        // For a positive delta, the last child's end is checked after the move. Example: with end
        // edge 1000 and last end 1050, delta 30 gives 1020 and nothing is added. Delta 80 gives
        // 970, so filling continues from 1050 for 80 px.
        if (delta > 0) {    //上滑
            View lastChild = getLastChild();
            if (lastChild == null) return;
            final int lastChildEndOffset = getDecoratedEnd(lastChild) - delta;
            if (lastChildEndOffset > getEndEdge()) return;
            direction = FORWARD;
            currentPosition = getPosition(lastChild) + direction;
            layoutOffset = getDecoratedEnd(lastChild);
        } else {            //下滑
            View firstChild = getFirstChild();
            if (firstChild == null) return;
            // The mirror case: when the first child's start after the move would sit at or after
            // the start padding, views are added before it.
            final int firstChildBeginOffset = getDecoratedStartOffset(firstChild) - delta;
            if (firstChildBeginOffset < getStartPadding()) return;
            direction = BACKWARD;
            currentPosition = getPosition(firstChild) + direction; //上一个
            layoutOffset = getDecoratedStartOffset(firstChild);
        }
        fillToOffset(recycler, delta);
    }

    private int getDecoratedStartOffset(View view) {
        if (orientation == RecyclerView.HORIZONTAL) {
            return getDecoratedLeft(view);
        } else {
            return getDecoratedTop(view);
        }
    }

    /**
     * 不可见则回收View
     */
    private void recycleViewsOutside(int delta, RecyclerView.Recycler recycler) {
        // Runs after the children were offset, so bounds are post-scroll. Nothing is done for no
        // children or a zero delta.
        final int childCount = getChildCount();
        if (childCount == 0 || delta == 0) {
            return;
        }
        if (delta > 0) {
            // Scanning from the first child, it collects children whose end is at or before the
            // start padding and stops at the first one still visible.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (getDecoratedEndOffset(child) > getStartPadding()) {  //当前View在屏幕上
                    break;
                }
                //可被回收
                scrapViews.add(child);
            }
        } else {
            // Scanning from the last child, it collects children starting at or beyond the end
            // edge and stops at the first one still visible.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (getDecoratedStart(child) < getEndEdge()) {
                    break;
                }
                scrapViews.add(child);
            }
        }

        // Removal waits until scanning ends, so the index-based loops above never see shifted
        // indices.
        for (View scrap : scrapViews) {
            removeAndRecycleView(scrap, recycler);
        }
        scrapViews.clear();
    }

    private View getLastChild() {
        return getChildAt(getChildCount() - 1);
    }

    private void logState(String processName, RecyclerView.Recycler recycler) {
    }
}
