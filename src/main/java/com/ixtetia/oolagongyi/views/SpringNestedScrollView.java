/*
 * Adds a rubber-band effect to a NestedScrollView. When the content is already at the top or
 * bottom, further drags move the first child itself by a damped amount instead of scrolling. On
 * release, an OverScroller animates the child back to where it sat at the last size change.
 * onInterceptTouchEvent decides when to take the gesture, onTouchEvent applies the offsets, and
 * computeScroll drives the return. They share activePointerId and lastY to follow one finger
 * across multi-touch.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * 回弹效果的NestedScrollView
 */
public class SpringNestedScrollView extends NestedScrollView {

    /**
     * First child, captured after inflation; while null, touches go straight to the normal scroll
     * view.
     */
    private View child;

    private int touchSlop;

    private Point origin = new Point();

    /**
     * Child bounds recorded at the first damped move. While empty, no drag has moved the child, so
     * a release starts no return animation.
     */
    private Rect originalRect = new Rect();

    private int activePointerId;

    private float lastY;

    private boolean dragging;

    private OverScroller scroller;

    /**
     * Offsets are divided by dampingFactor plus one for each full 150 px the child is already
     * displaced, so resistance grows the further it is pulled.
     */
    private final int dampingDistance = 150;
    private int dampingFactor = 2;

    /**
     * Shared by all constructors: builds the return scroller with an ease-in-out curve, hides the
     * scroll bar and reads the touch slop used to detect a drag.
     */
    private void init(Context context) {
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        scroller = new OverScroller(context, interpolator);
        setVerticalScrollBarEnabled(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Returns the active pointer's y, or -1 when that pointer is not in this event; callers treat
     * -1 as no usable position.
     */
    private float getActivePointerY(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);

        if (pointerIndex < 0) {
            return -1;
        }


        return event.getY(pointerIndex);
    }

    /**
     * With dampingFactor 2, a 10 px move with the child at rest gives 10 / 2 = 5. With the child
     * already 300 px away, damp is 2 and 10 / 4 = 2. A result that rounds to 0 becomes 1 or -1,
     * following the sign of offset.
     */
    private int dampen(int scrollDistance, int offset) {
        int damp = scrollDistance / dampingDistance;
        int dampingOffset = offset / (dampingFactor + damp);
        dampingOffset = dampingOffset == 0 ? (offset >= 0 ? 1 : -1) : dampingOffset;
        return dampingOffset;
    }

    private void setOffsetTopAndBottom(int offset) {
        int scrollDistance = Math.abs(child.getTop() - origin.y);

        if (originalRect.isEmpty()) {
            originalRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }

        ViewCompat.offsetTopAndBottom(child, dampen(scrollDistance, offset));
    }

    /**
     * If the lifting pointer is the active one, tracking moves to the other of the first two
     * pointers and true is returned so the caller can reset lastY.
     */
    private boolean handlePointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = event.getPointerId(newPointerIndex);
            return true;
        }
        return false;
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    /**
     * The scroll range is used up when the child's measured height fits within the visible height
     * plus the current scroll; with no child this counts as the bottom.
     */
    private boolean isAtBottom() {
        if (null != child) {
            return child.getMeasuredHeight() <= getHeight() + getScrollY();
        } else {
            return true;
        }
    }

    /**
     * Each frame shifts the child by the gap between the scroller's y and its present top, then
     * invalidates to ask for the next frame until the return ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            ViewCompat.offsetTopAndBottom(child, scroller.getCurrY() - child.getTop());
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
    }

    /**
     * Only intercepts while the content is at an edge. lastY is set at ACTION_DOWN and not moved
     * here, so the slop test measures from the press point.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isNotScrollAvailable = !isEnabled() || child == null || !(isAtTop() || isAtBottom());

        if (isNotScrollAvailable) {
            return super.onInterceptTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;


            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                dragging = false;

                float initialY = getActivePointerY(event);

                if (initialY == -1) {
                    return super.onInterceptTouchEvent(event);
                }

                lastY = initialY;

                break;


            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return super.onInterceptTouchEvent(event);
                }

                float y = getActivePointerY(event);

                if (y == -1) {
                    return super.onInterceptTouchEvent(event);
                }

                if (!isAtTop() && !isAtBottom()) {
                    return super.onInterceptTouchEvent(event);
                }

                float yDiff = y - lastY;

                // Once past touch slop, dragging stays set until up or cancel, and every later
                // move is intercepted.
                if (Math.abs(yDiff) > touchSlop && !dragging) {
                    dragging = true;
                }
                break;

            default:
                break;
        }

        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onScrollChanged4(this, l, t, oldl, oldt);
        }
    }

    /**
     * The child's position after each size change is where the spring returns.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (child != null) {
            origin.x = child.getLeft();
            origin.y = child.getTop();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (child == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Animates back over 200 ms only if a damped drag moved the child and it is still
                // away from rest.
                if (child.getTop() != origin.y && !originalRect.isEmpty()) {
                    scroller.startScroll(child.getLeft(), child.getTop(), 0, origin.y - child.getTop(), 200);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float y = getActivePointerY(event);

                /**
                 * 既不在顶部也不在底部时，正常继续滑动
                 */
                if (!isAtTop() && !isAtBottom()) {
                    lastY = y;
                    return super.onTouchEvent(event);
                }
                /**
                 * 在顶部&&向上滑动，正常继续滑动
                 */
                if (isAtTop() && !isAtBottom() && y - lastY <= 0) {
                    lastY = y;
                    return super.onTouchEvent(event);
                }
                /**
                 * 在底部&&向下滑动，正常继续滑动
                 */
                if (!isAtTop() && isAtBottom() && lastY - y <= 0) {
                    lastY = y;
                    return super.onTouchEvent(event);
                }

                // Reached when the content is at an edge and the finger pulls past it, or when the
                // content fits entirely. The per-event delta is damped and applied to the child,
                // and true keeps the scroll view from also scrolling.
                int offset = (int) (y - lastY);
                lastY = y;
                if (Math.abs(offset) == 0) {
                    return super.onTouchEvent(event);
                }
                setOffsetTopAndBottom(offset);
                return true;

            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            // The new finger becomes active and lastY restarts from it, so the next delta does not
            // jump.
            case MotionEvent.ACTION_POINTER_DOWN:
                int pointerIndex = event.getActionIndex();
                activePointerId = event.getPointerId(pointerIndex);
                lastY = getActivePointerY(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (handlePointerUp(event)) {
                    lastY = getActivePointerY(event);
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Optional listener told of each scroll change after the base class has handled it.
     */
    private OnScrollViewListener scrollListener;

    /**
     * 对外的滚动监听接口
     */
    public interface OnScrollViewListener {
        void onScrollChanged4(View v, int l, int t, int oldl, int oldt);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        scrollListener = listener;
    }

    public SpringNestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public SpringNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpringNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
