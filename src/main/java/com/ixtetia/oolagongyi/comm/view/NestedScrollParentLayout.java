/*
 * Acts as a nested-scroll parent whose first child is a collapsible header and whose last child is
 * stretched to fill the remaining height. The header's measured height sets how far the layout
 * itself may scroll. During a descendant's drag, the layout scrolls itself first when moving up
 * until the header is hidden, and scrolls back only once the child can no longer scroll toward its
 * top. Flings run through an OverScroller stepped by computeScroll, and scrollTo clamps every
 * offset to 0..maxScrollHeight.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

public class NestedScrollParentLayout extends LinearLayout {

    /**
     * Header height, taken in onSizeChanged. Until then it is 0, which makes scrollTo clamp every
     * offset to 0.
     */
    private int maxScrollHeight;
    private View contentView;
    private OverScroller scroller;
    private OnNestedScrollListener nestedScrollListener;
    /**
     * While true, dispatchTouchEvent swallows each touch, so neither this layout nor its children
     * receive it.
     */
    boolean blocked = false;

    public NestedScrollParentLayout(Context context) {
        super(context);
        scroller = new OverScroller(context);
    }

    public NestedScrollParentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    public NestedScrollParentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts nested scrolling on any axis from any descendant, so drags reach
        // onNestedPreScroll.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (blocked) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once the header is fully scrolled away, the fling is left to the child. Otherwise the
        // layout flings itself within 0..maxScrollHeight and reports the fling as consumed.
        if (getScrollY() >= maxScrollHeight) {
            return false;
        }

        scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, maxScrollHeight);
        invalidate();

        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);

        boolean parentScrollConsume = false;
        boolean selfScrollConsume = false;

        if (dy > 0) {
            if (getScrollY() < maxScrollHeight) {
                parentScrollConsume = true;
            }
        }
        if (dy < 0) {
            // Scrolling back is taken only after the child reaches its own top, so the child's
            // content is revealed first. For example, with a 200 px header and scrollY 80, a dy of
            // -30 moves the layout to 50 and consumes all 30.
            if (getScrollY() > 0 && !target.canScrollVertically(-1)) {
                selfScrollConsume = true;
            }
        }

        if (parentScrollConsume || selfScrollConsume) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }

        if (nestedScrollListener != null) {
            if (getScrollY() == 0) {
                nestedScrollListener.onNestedScroll(true, 0);
            } else {
                // Reports the collapsed fraction: scrollY 50 with maxScrollHeight 200 gives 0.25.
                nestedScrollListener.onNestedScroll(false, getScrollY() * 1.0f / maxScrollHeight);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (contentView != null) {
            maxScrollHeight = contentView.getMeasuredHeight();
        }

        int childCount = getChildCount();
        int childHeight = 0;
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) == contentView) {
                continue;
            }

            // The last child is skipped because it receives whatever height remains. For example,
            // a 600 px layout with one 100 px middle child gives the last child 500 px, which
            // makes the content one header taller than the view.
            if (i == childCount - 1) {
                continue;
            }

            childHeight += getChildAt(i).getMeasuredHeight();
        }

        getChildAt(getChildCount() - 1).getLayoutParams().height = getHeight() - childHeight;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        } else if (y > maxScrollHeight) {
            y = maxScrollHeight;
        }
        super.scrollTo(x, y);
    }

    public void setBlock(boolean block) {
        blocked = block;
    }

    public void setOnNestedScrollListener(OnNestedScrollListener listener) {
        this.nestedScrollListener = listener;
    }

    public interface OnNestedScrollListener {
        void onNestedScroll(boolean top, float offset);
    }
}
