/*
 * A vertical layout of a header, a nav bar and a list container that acts as a nested-scrolling
 * parent, so scrolling the inner list first scrolls this view up until only headHeightPx plus the
 * status bar height of the header remains. onFinishInflate finds the three children, onMeasure
 * sizes the list to fill the space left under the collapsed header, and onSizeChanged derives the
 * scroll range maxScrollY from the header's measured height. Drags pass through onNestedPreScroll,
 * and flings pass through onNestedFling into a reused ValueAnimator. All movement ends in
 * scrollTo, which clamps the offset and reports it to the listener as a fraction.
 */
package com.ixtetia.oolagongyi.topic.topicDetail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.newInformation.view.ScrollOffsetListener;

public class StackSubTileView extends LinearLayout implements NestedScrollingParent {

  private View headView;

  private FrameLayout listContainer;
  //nestedScroll
  private int touchSlop;
  private int maxFlingVelocity;
  private int minFlingVelocity;
  // First visible adapter position above which an upward fling is left to the list
  private int nestedFlingChildLimit = 3;
  private VelocityTracker velocityTracker;

  /**
   * Created lazily on the first animateScroll and reused; a running animation is cancelled before
   * it is given new values.
   */
  private ValueAnimator scrollAnimator;
  private Interpolator interpolator;
  private float pendingDistance;
  private View navView;
  private boolean dragging;
  // Measured height of the header, set in onSizeChanged
  private int headHeight;

  /**
   * Receives scrollY / maxScrollY on every scrollTo call, so values run from 0 (expanded) to 1
   * (collapsed).
   */
  private ScrollOffsetListener changeListener;


  /**
   * Drives only the public fling(); computeScroll pulls its position frame by frame.
   */
  private OverScroller scroller;


  /**
   * Part of the header, in dp, that stays on screen when fully collapsed; it is converted to
   * headHeightPx in the constructor.
   */
  private final int headHeightDp = 42;
  private int headHeightPx;
  private final int navHeightDp = 35;
  private int navHeightPx;
  private int statusBarHeight;
  /**
   * Upper bound for scrollY, 0 until onSizeChanged runs; e.g. a 300px header, 126px headHeightPx
   * and 72px status bar give 300 - 126 - 72 = 102.
   */
  private int maxScrollY = 0;
  private String TAG = "StackSubTileView";

  public StackSubTileView(Context context) {
    this(context, null);
  }

  public StackSubTileView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);

    scroller = new OverScroller(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    headHeightPx = ScreenUtils.dpToPx(headHeightDp);
    navHeightPx = ScreenUtils.dpToPx(navHeightDp);
    statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
  }

  /**
   * Starts a fling from the current scroll position with a given initial velocity. The fling will
   * settle somewhere between the top of the view and {@code headHeight}.
   */
  public void fling(int velocityY) {
    // The scroller may run as far as headHeight, but scrollTo clamps every step to maxScrollY.
    scroller.fling(
        0, getScrollY(), 0, velocityY,
        0, 0, 0,
        headHeight
    );
    // The redraw makes the framework call computeScroll, which starts moving the scroll position.
    invalidate();
  }

  @Override
  public void computeScroll() {
    // Each frame applies the scroller's next offset and requests another frame until
    // computeScrollOffset reports the fling finished.
    if (scroller.computeScrollOffset()) {
      scrollTo(0, scroller.getCurrY());
      invalidate();
    }
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Children are found by id, and the list holder must be a FrameLayout, otherwise inflation
    // fails with a RuntimeException.
    headView = findViewById(R.id.id_topic_detail_head);
    navView = findViewById(R.id.id_topic_detail_nav);
    View listParent = findViewById(R.id.id_topic_detail_list);
    if (listParent instanceof FrameLayout) {
      listContainer = (FrameLayout) listParent;
    } else {
      throw new RuntimeException("not FrameLayout!");
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    getChildAt(0).measure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
    // The list fills the space left below the collapsed header and the nav bar
    listContainer.getLayoutParams().height =
        getMeasuredHeight() - navView.getMeasuredHeight() - headHeightPx - statusBarHeight;
    // Remeasures the list at exactly the height just stored, e.g. 2000 - 105 nav - 126 - 72 =
    // 1697px.
    listContainer.measure(
        MeasureSpec.makeMeasureSpec(listContainer.getMeasuredWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(listContainer.getLayoutParams().height, MeasureSpec.EXACTLY));
    // Reports head + nav + list - status bar, so the content is taller than the space the list
    // alone leaves and the header can scroll out of view.
    setMeasuredDimension(
        getMeasuredWidth(),
        headView.getMeasuredHeight() + navView.getMeasuredHeight() + listContainer
            .getMeasuredHeight() - statusBarHeight
    );
  }

  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    // Accepts nested scrolls from every descendant on any axis.
    return true;
  }

  @Override
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    // Returning false lets the child fling first; onNestedFling is then called with the child's
    // result.
    return false;
  }

  @Override
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    // An upward fling from a RecyclerView counts as consumed only when its first visible item's
    // adapter position is above nestedFlingChildLimit; e.g. position 5 with velocity -3000 leaves
    // the header where it is, because animateScroll starts nothing for a negative fling.
    if (target instanceof RecyclerView && velocityY < 0) {
      final RecyclerView recyclerView = (RecyclerView) target;
      final View firstChild = recyclerView.getChildAt(0);
      final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
      consumed = childAdapterPosition > nestedFlingChildLimit;
    }
    // When not consumed, the header settles with a distance-based duration: to the top for
    // negative velocity, towards headHeight otherwise.
    if (!consumed) {
      animateScroll(velocityY, computeDuration(0), consumed);
    } else {
      animateScroll(velocityY, computeDuration(velocityY), consumed);
    }
    return true;
  }

  @Override
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    boolean pull;
    boolean push;

    // pull takes upward list scrolls until the header is collapsed, and push takes downward ones
    // only while the list is at its top; short-circuiting means the XRecyclerView cast is
    // evaluated only when dy < 0 and scrollY > 0.
    pull = dy > 0 && getScrollY() < maxScrollY;
    push = dy < 0 && getScrollY() > 0 && ((XRecyclerView) target).isAtTop();
    if (pull || push) {
      scrollBy(0, dy);
      // The whole dy is consumed, so the list does not move in the same step.
      consumed[1] = dy;
    }
  }

  @Override
  public int getNestedScrollAxes() {
    return 0;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Runs after measurement, so the header's measured height is known here.
    headHeight = headView.getMeasuredHeight();
    maxScrollY = headHeight - headHeightPx - statusBarHeight;
  }

  @Override
  public void scrollTo(int x, int y) {
    // Clamps to [0, maxScrollY]; e.g. y = 51 with maxScrollY 102 reports 0.5, and the listener is
    // told even when the position does not change.
    y = y < 0 ? 0 : y;
    y = y > maxScrollY ? maxScrollY : y;

    if (y >= 0 && y <= maxScrollY && changeListener != null) {
      changeListener.onScrollOffset(Float.valueOf(y) / (float)maxScrollY);
    }
    // Skips the super call when already at y, avoiding a redundant scroll.
    if (y != getScrollY()) {
      super.scrollTo(x, y);
    }
  }


  /**
   * Computes an appropriate duration for a settling animation based on the current distance to be
   * covered and the velocity of the animation.
   *
   * @param velocity of the current animation
   * @return duration for settling
   */
  private int computeDuration(float velocity) {
    final int distance;
    // Always scroll to the top or bottom of the view
    if (velocity > 0) {
      // A positive velocity measures the distance to the header's full height; e.g. a 300px header
      // at scrollY 100 gives 200.
      distance = Math.abs(headView.getHeight() - getScrollY());
    } else {
      // This reduces to |scrollY|, the distance back to the top; e.g. 100 for scrollY 100.
      distance = Math.abs(headView.getHeight() - (headView.getHeight() - getScrollY()));
    }
    final int duration;
    final float absVelocity = Math.abs(velocity);
    if (absVelocity > 0) {
      // Triple the travel time at that speed, e.g. 200px at 2000 px/s gives 3 * 100 = 300 ms.
      duration = 3 * Math.round(1000 * (distance / absVelocity));
    } else {
      // With no velocity the duration grows with the share of the view's height to cover, e.g. 100
      // / 2000 gives (0.05 + 1) * 150 = 157 ms.
      final float range = (float) distance / getHeight();
      duration = (int) ((range + 1) * 150);
    }
    return duration;
  }

  private void animateScroll(float velocityY, final int duration, boolean fling) {
    int currentOffset = getScrollY();
    final int topHeight = headView.getHeight();

    if (scrollAnimator == null) {
      scrollAnimator = new ValueAnimator();
      scrollAnimator.setInterpolator(interpolator);
      // The update listener always scrolls with x = 0, moving only vertically.
      final int targetScrollType = 0;

      scrollAnimator.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              if(animation.getAnimatedValue() instanceof Integer){
                scrollTo(targetScrollType, (Integer) animation.getAnimatedValue());
              }
            }
          });
    } else {
      scrollAnimator.cancel();
    }
    // Caps every settle or fling animation at 600 ms.
    scrollAnimator.setDuration(Math.min(duration, 600));

    // Animates towards the header's full height; scrollTo clamps at maxScrollY, so the last part
    // of the run holds still.
    if (velocityY >= 0) {
      // Scroll down
      scrollAnimator.setIntValues(currentOffset, topHeight);
      scrollAnimator.start();
    } else {
      // A negative fling the list consumed starts nothing, but any earlier animation has already
      // been cancelled above.
      if (!fling) {
        // Scroll back to the top
        scrollAnimator.setIntValues(currentOffset, 0);
        scrollAnimator.start();
      }
    }
  }

  public void setChangeListener(ScrollOffsetListener changeListener) {
    this.changeListener = changeListener;
  }
}
