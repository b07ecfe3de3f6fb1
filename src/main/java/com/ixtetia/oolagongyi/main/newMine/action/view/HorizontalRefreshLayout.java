/*
 * Tracks a sideways drag that starts only once the content can scroll no further toward the
 * header. onInterceptTouchEvent claims the gesture, onTouchEvent turns finger movement into a
 * clamped offset, and moveTo shifts the content and the header by that offset while reporting
 * progress to the header. On lift, release starts a refresh when the offset passed the header's
 * width and animates the offset back to zero. The refreshing flag then blocks new drags until
 * finishRefresh clears it.
 */
package com.ixtetia.oolagongyi.main.newMine.action.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A horizontal row that can be dragged past its end to reveal a header (a "load more" edge).
 * Releasing past the header's width calls the header's onRelease and the callback's
 * onRefreshStart; the row then springs back and onRefreshEnd follows. finishRefresh resets the
 * header once the caller's load is done.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /** The header sits at the start (left) edge. */
    public static final int START = 0;
    /** The header sits at the end (right) edge. */
    public static final int END = 1;

    private RefreshHeader refreshHeader;
    private View headerView;
    /**
     * END until setRefreshHeader sets a side; no drag is claimed before a header is set.
     */
    private int direction = END;
    private boolean enableRefresh = true;
    private RefreshListener refreshCallback;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Signed shift of content and header: zero at rest, negative for an END header, positive for a
     * START one.
     */
    private float offset;
    /**
     * Last threshold state sent to the header, so onStateChanged fires only when the drag crosses
     * the header's width, not on every move.
     */
    private boolean pastThreshold;
    /**
     * Set by a release past the threshold and cleared only by finishRefresh; while true, no new
     * drag is intercepted.
     */
    private boolean refreshing;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setRefreshCallback(RefreshListener callback) {
        refreshCallback = callback;
    }

    /**
     * @param header    the header shown at the edge
     * @param direction {@link #START} or {@link #END}
     */
    public void setRefreshHeader(RefreshHeader header, int direction) {
        // Replacing the header removes the old view first, so only one header child exists.
        if (headerView != null) {
            removeView(headerView);
        }
        this.refreshHeader = header;
        this.direction = direction;
        headerView = header.createView(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                (direction == START ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        addView(headerView, params);
        // Kept hidden until onInterceptTouchEvent claims a drag.
        headerView.setVisibility(INVISIBLE);
    }

    public void setHeaderView(RefreshHeader header, int direction) {
        setRefreshHeader(header, direction);
    }

    /**
     * Ends a refresh started by a release: the header is reset.
     */
    public void finishRefresh() {
        refreshing = false;
        if (refreshHeader != null && headerView != null) {
            refreshHeader.onReset(headerView);
        }
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    private View getContentView() {
        // addView appends the header, so the first child that is not the header is the content;
        // null when the header is the only child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScroll() {
        View content = getContentView();
        // Dragging toward the header side: END needs the content at its right end.
        return content != null && content.canScrollHorizontally(direction == END ? 1 : -1);
    }

    private int headerWidth() {
        // At least 1 so moveTo can divide by it before the header is measured; a width of 0 gives
        // 1, and the fraction is then the raw offset in pixels.
        return headerView == null ? 0 : Math.max(headerView.getWidth(), 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            // The header waits just outside the edge and moves in with the drag.
            float base = direction == END ? headerView.getWidth() : -headerView.getWidth();
            // On the first layout the header's width becomes known, so this is where it is first
            // parked outside the edge; later layouts reapply the current offset.
            headerView.setTranslationX(base + offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With refresh turned off, no header, or a refresh still running, the gesture goes to the
        // children as usual.
        if (!enableRefresh || refreshHeader == null || refreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                boolean towardHeader = direction == END ? dx < 0 : dx > 0;
                // Example: with a slop of 8 px, a move of dx = -20, dy = 5 toward an END header is
                // claimed, but only if the content cannot scroll any further right.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && towardHeader && !canContentScroll()) {
                    dragging = true;
                    // Resetting the anchor makes the offset start from zero here instead of
                    // jumping by the slop already travelled.
                    downX = ev.getX();
                    headerView.setVisibility(VISIBLE);
                    if (getParent() != null) {
                        // Keeps an enclosing scroller from taking the gesture mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance gives the drag resistance. Example: header width 100,
                // finger 300 px left for END: dx = -150, max = 200, offset = -150, fraction 1.5,
                // past the threshold.
                float dx = (ev.getX() - downX) / 2f;
                // Only the header side is allowed, and no further than twice the header's width.
                float max = headerWidth() * 2f;
                // Moving back beyond the start clamps to zero, so the header's opposite side is
                // never shown.
                offset = direction == END ? Math.max(-max, Math.min(0, dx)) : Math.min(max, Math.max(0, dx));
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed while dragging.
                return true;
        }
    }

    private void moveTo(float value) {
        offset = value;
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(value);
        }
        if (headerView != null) {
            float base = direction == END ? headerView.getWidth() : -headerView.getWidth();
            headerView.setTranslationX(base + value);
            // The fraction reaches 1 when the shift equals the header's width, which is the point
            // where a release starts a refresh.
            float fraction = Math.abs(value) / headerWidth();
            boolean past = fraction >= 1f;
            if (past != pastThreshold) {
                refreshHeader.onStateChanged(past ? 1 : 0, headerView);
                pastThreshold = past;
            }
            refreshHeader.onMove(Math.abs(value), fraction, headerView);
        }
    }

    private void release() {
        // Captured before the animation, because the spring-back drives moveTo toward zero, which
        // flips pastThreshold back to false and reports state 0 to the header.
        final boolean start = pastThreshold;
        if (start) {
            refreshing = true;
            refreshHeader.onRelease(headerView);
            if (refreshCallback != null) {
                refreshCallback.onRefreshStart();
            }
        }
        // Runs 200 ms from the current offset to zero, with each frame going through moveTo so the
        // header's callbacks keep firing.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a release that started a refresh reports an end; refreshing stays true
                // until the caller calls finishRefresh.
                if (start && refreshCallback != null) {
                    refreshCallback.onRefreshEnd();
                }
            }
        });
        animator.start();
    }
}
