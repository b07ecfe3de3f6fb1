/*
 * A vertical layout of a head, a tab strip and a ViewPager that acts as a nested-scrolling parent.
 * As the inner list scrolls up, the layout scrolls itself to collapse the head by up to
 * scrollRange; when the list is back at its top, it expands again. Flings are finished by a
 * ValueAnimator that runs to fully collapsed or fully open. Every position passes through
 * scrollTo, which clamps it and reports the collapsed fraction to the ScrollOffsetListener.
 * scrollRange is only set in onSizeChanged.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.newInformation.view.ScrollOffsetListener;

/**
 * "我参与的"  自定义滚动组件
 */
public class StackSubTileView extends LinearLayout implements NestedScrollingParent {

  private OverScroller scroller;

  private int touchSlop;

  private int maxFlingVelocity;

  private int minFlingVelocity;

  private View headView;
  private View tabsView;
  private ViewPager viewPager;

  private VelocityTracker velocityTracker;

  private int headHeight;

  /**
   * The part of the head, 42dp in px, that stays visible when the layout is fully collapsed.
   */
  private int headHeightPx;
  private int tabsHeightPx;
  private final int headHeightDp = 42;
  private final int tabsHeightDp = 35;

  public StackSubTileView(Context context) {
    this(context, null);
  }

  private void obtainVelocityTracker() {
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

  /**
   * Steps the OverScroller run started by fling(); each step goes through the clamping scrollTo.
   */
  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      scrollTo(0, scroller.getCurrY());
      invalidate();
    }
  }

  /**
   * The three child ids must be present, and the pager id must be a ViewPager or inflation throws.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    headView = findViewById(R.id.id_mine_take_part_in_head_view);
    tabsView = findViewById(R.id.id_mine_take_part_in_tabs_view);
    View viewById = findViewById(R.id.id_mine_take_part_in_viewpageer);
    if (viewById instanceof ViewPager) {
      viewPager = (ViewPager) viewById;
    } else {
      throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    getChildAt(0).measure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
    // Sizes the pager to fill the space left once the head collapses. For example, a height of
    // 2000 with tabs 105, pinned head 126 and status bar 72 gives 1697.
    layoutParams.height =
        getMeasuredHeight() - tabsView.getMeasuredHeight() - headHeightPx -
        statusBarHeight;
    // The reported height is the sum of the three children minus the status bar height.
    setMeasuredDimension(getMeasuredWidth(),
        headView.getMeasuredHeight() + tabsView.getMeasuredHeight()
        + viewPager.getMeasuredHeight() - statusBarHeight);
  }

  @Override
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    // A negative velocityY means a fling back toward the list's top. It counts as consumed only
    // when the first visible row's adapter position is above flingThreshold, so the list scrolls
    // alone. At position 2, for example, the head animates back open.
    if (target instanceof RecyclerView && velocityY < 0) {
      final RecyclerView recyclerView = (RecyclerView) target;
      final View firstChild = recyclerView.getChildAt(0);
      final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
      consumed = childAdapterPosition > flingThreshold;
    }
    if (!consumed) {
      // An unconsumed fling uses the velocity-free duration branch.
      animateScroll(velocityY, computeDuration(0), consumed);
    } else {
      animateScroll(velocityY, computeDuration(velocityY), consumed);
    }
    // Returning true reports every nested fling as handled by this layout.
    return true;
  }

  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    return true;
  }

  @Override
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    // A positive dy collapses the head until scrollRange is reached; a negative dy expands it only
    // while the target XRecyclerView is at its top. The whole dy is consumed in either case.
    int parentScrollY = dy;
    boolean collapsing = parentScrollY > 0 && getScrollY() < scrollRange;
    boolean expanding =
        parentScrollY < 0 && getScrollY() > 0 && ((XRecyclerView) target).isAtTop();
    if (collapsing || expanding) {
      scrollBy(0, dy);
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
    headHeight = headView.getMeasuredHeight();
    // For example, a head of 600 with a pinned part of 126 and a status bar of 72 gives a collapse
    // range of 402.
    scrollRange = headHeight - headHeightPx - statusBarHeight;
  }

  @Override
  public void scrollTo(int x, int y) {
    // Clamps y to between 0 and scrollRange and reports y/scrollRange: 201 of 402 gives 0.5. The
    // listener is called even when the position does not change.
    int actionbarHieght = y;
    if (actionbarHieght < 0) {
      actionbarHieght = 0;
    }
    if (actionbarHieght > scrollRange) {
      actionbarHieght = scrollRange;
    }
    if (actionbarHieght >= 0 && actionbarHieght <= scrollRange) {
      if (changeListener != null) {
        changeListener.onScrollOffset(Float.valueOf(actionbarHieght) / Float.valueOf(scrollRange));
      }
    }
    if (actionbarHieght != getScrollY()) {
      super.scrollTo(x, actionbarHieght);
    }
  }

  private ScrollOffsetListener changeListener;
  private boolean isDragging;

  private float lastTouchY;

  /**
   * The adapter position above which a fling toward the top is left to the list.
   */
  private int flingThreshold = 3;

  public void setChangeListener(ScrollOffsetListener changeListener) {
    this.changeListener = changeListener;
  }

  private int statusBarHeight;

  public StackSubTileView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    setOrientation(LinearLayout.VERTICAL);
    this.scroller = new OverScroller(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    headHeightPx = ScreenUtils.dpToPx(headHeightDp);
    tabsHeightPx = ScreenUtils.dpToPx(tabsHeightDp);
    statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
  }

  /**
   * 开始滚动，fling手势
   */
  public void fling(int velocityY) {
    // The fling may run from 0 to headHeight, but scrollTo caps each step at scrollRange.
    scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headHeight);
    invalidate();
  }

  /**
   * 计算滚动动画执行时间
   *
   * @param velocityY 滚动速度
   * @return 滚动动画执行时间
   */
  private int computeDuration(float velocityY) {

    int distance;

    // When velocityY is positive, distance is what remains to the head's height. Otherwise the
    // expression reduces to getScrollY(), the distance back to the top.
    if (velocityY > 0) {

      distance = Math.abs(headView.getHeight() - getScrollY());
    } else {

      distance = Math.abs(headView.getHeight() - (headView.getHeight() - getScrollY()));
    }
    final float absYVelocity = Math.abs(velocityY);
    // With a velocity, duration is three times the milliseconds needed at that speed: 300 px at
    // 1500 px/s gives 3 × 200 = 600. Without one, it is (distance/height + 1) × 150, so 300 of
    // 1500 gives 180.
    if (absYVelocity > 0) {
      return 3 * Math.round(1000 * (distance / absYVelocity));
    } else {
      final float distanceRatio = (float) distance / getHeight();
      return (int) ((distanceRatio + 1) * 150);
    }
  }

  private ValueAnimator flingAnimator;
  private Interpolator interpolator;
  private int scrollRange = 0;
  private String tag = StackSubTileView.class.getSimpleName();

  /**
   * 执行滚动动画
   *
   * @param velocityY     滚动速度
   * @param duration      滚动动画执行时间（一般由computeDuration方法返回）
   * @param consumedFling 是否消耗fling手势
   */
  private void animateScroll(float velocityY, int duration, boolean consumedFling) {

    final int scrollY = getScrollY();

    // The target is the full head height; scrollTo clamps it to scrollRange, so the animation ends
    // fully collapsed.
    int topDistance = headView.getHeight();

    // The animator is built once. Later calls cancel it, so a new fling replaces one that is still
    // running.
    if (flingAnimator == null) {

      flingAnimator = new ValueAnimator();
      flingAnimator.setInterpolator(interpolator);
      flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          if (valueAnimator.getAnimatedValue() instanceof Integer) {
            scrollTo(0, (Integer) valueAnimator.getAnimatedValue());
          }
        }
      });
    } else {
      flingAnimator.cancel();
    }
    // Duration is capped at 600 ms.
    flingAnimator.setDuration(Math.min(duration, 600));
    // A zero or positive velocity collapses the head. A negative one opens it only when not
    // consumed; otherwise the list handles the fling alone.
    if (velocityY >= 0) {

      flingAnimator.setIntValues(scrollY, topDistance);
      flingAnimator.start();
    } else {

      if (!consumedFling) {
        flingAnimator.setIntValues(scrollY, 0);
        flingAnimator.start();
      }
    }
  }
}
