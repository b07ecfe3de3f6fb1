/*
 * Shows a horizontal tab bar whose tabs are inflated from nav_item, titled from a string array and
 * given ids and icons from the four-entry arrays, with a rounded rectangle indicator painted
 * behind the selected tab. onSizeChanged splits the width into equal slots, onLayout centres each
 * tab in its slot, records its bounds in itemBounds and snaps indicatorRect to selectedIndex, and
 * dispatchDraw paints that rectangle before the children. A tap calls moveSelection, which swaps
 * icons and slides the indicator with animateIndicator; setCurrentIndex switches without sliding,
 * and selectWhenAttached defers a move until the view is in a window.
 */
package com.ixtetia.oolagongyi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.banner.OnPositionChangedListener;

import java.util.ArrayList;

public class CustomNav extends LinearLayout {

  private int[] iconResIds = {R.mipmap.oola, R.mipmap.good, R.mipmap.information, R.mipmap.mine};
  private int[] selectedIconResIds = {R.mipmap.main_oola_selected, R.mipmap.main_good_selected,
      R.mipmap.main_information_selected, R.mipmap.main_mine_selected};
  private int[] tabIds = {R.id.main_oola, R.id.main_good, R.id.main_information,
      R.id.main_mine};
  private int itemMeasuredWidth = 0;
  private int itemMeasuredHeight = 0;
  private int itemWidth;
  private Paint paint;
  /**
   * One rectangle per tab, allocated in initViews and filled with each tab's laid-out bounds by
   * onLayout; the indicator takes its size and position from here.
   */
  private ArrayList<RectF> itemBounds;
  private RectF indicatorRect;

  private RectF lastIndicatorRect;
  private int selectedIndex = 0;
  private ArrayList<View> items;
  private String[] titles;
  private OnPositionChangedListener listener;
  private ValueAnimator indicatorAnimator;
  /**
   * True from animateIndicator until the animation ends; the tab click handler ignores taps while
   * it is set.
   */
  private boolean animating = false;
  private PointF touchPoint;
  private boolean attached = false;
  /**
   * Selection stored by selectWhenAttached while detached; onAttachedToWindow posts it and keeps
   * it, so each later attach posts it again.
   */
  Runnable pendingSelection;

  public CustomNav(Context context) {
    this(context, null);
  }


  /**
   * Order matters: animateIndicator needs the old selectedIndex, so it is updated only afterwards.
   * Indices at or past tabIds.length, and the current index, are ignored. The listener is notified
   * when the indicator animation starts.
   */
  private void moveSelection(int index) {
    if (index >= tabIds.length || index == selectedIndex) {
      return;
    }
    highlightIcon(index);
    resetIcon(selectedIndex);
    animateIndicator(selectedIndex, index);
    selectedIndex = index;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Creates the indicator at the selected tab's recorded bounds if there is no rectangle yet.
    if (indicatorRect == null) {
      indicatorRect = new RectF();
      RectF bound = itemBounds.get(selectedIndex);
      indicatorRect.set(bound.left, bound.top, bound.right, bound.bottom);
    }
    // Drawn before super.dispatchDraw so the indicator sits behind the tab icons and titles.
    canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
    lastIndicatorRect.set(indicatorRect.left, indicatorRect.top, indicatorRect.right,
        indicatorRect.bottom);

    super.dispatchDraw(canvas);
  }

  /**
   * Applied as top and bottom padding in initViews; onLayout places each tab at getPaddingTop,
   * which is also the indicator's top edge.
   */
  final int verticalPadding = 30;
  final int cornerRadius = 40;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    if (pendingSelection != null) {
      // Runs the stored selection 50 ms after attachment through the view's message queue instead
      // of inside this callback.
      postDelayed(pendingSelection, 50);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = 0;
    int childLeft = 0;
    int childTop = 0;
    int childRight = 0;
    int childBottom = 0;
    // Centers each tab inside its equal-width slot
    for (int i = 0; i < tabIds.length; i++) {
      View view = findViewById(tabIds[i]);
      itemMeasuredWidth = view.getMeasuredWidth();
      itemMeasuredHeight = view.getMeasuredHeight();
      // With itemWidth 270 at i = 1, left is 270, so (270*2 + 270)/2 = 405, the centre of the slot
      // from 270 to 540, minus half the tab's width.
      childLeft=(itemWidth*(i+1)+left)/2-itemMeasuredWidth/2;
      childTop = getPaddingTop();
      childRight = childLeft + view.getMeasuredWidth();
      childBottom = childTop + view.getMeasuredHeight();
      view.layout(childLeft, childTop, childRight, childBottom);
      left += itemWidth;
      itemBounds.get(i).set(childLeft, childTop, childRight, childBottom);
    }
    // Every layout snaps the indicator to the selected tab, which is how setCurrentIndex moves it
    // without animation; during a slide the next frame update sets the animated position again.
    RectF bound = itemBounds.get(selectedIndex);
    indicatorRect.set(bound.left, bound.top, bound.right, bound.bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Integer division gives equal slots: a width of 1080 with four tabs gives 270 each, and any
    // remainder stays unused at the right.
    itemWidth = w / items.size();
  }


  public void setListener(OnPositionChangedListener listener) {
    this.listener = listener;
  }

  public CustomNav(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  /**
   * INVISIBLE rather than GONE keeps the title's space, so the tab's measured size does not change
   * when selection moves.
   */
  private void resetIcon(int index) {
    View view = findViewById(tabIds[index]);
    ImageView icon = view.findViewById(R.id.icon);
    TextView title = view.findViewById(R.id.title);
    icon.setImageResource(iconResIds[index]);
    title.setVisibility(INVISIBLE);
  }

  private void highlightIcon(int index) {
    View view = findViewById(tabIds[index]);
    ImageView icon = view.findViewById(R.id.icon);
    TextView title = view.findViewById(R.id.title);
    icon.setImageResource(selectedIconResIds[index]);
    title.setVisibility(VISIBLE);
  }

  /**
   * Switches tab without animating the indicator. It asks for a layout, where the indicator snaps
   * to selectedIndex. The listener is called synchronously with the old and new index.
   */
  public void setCurrentIndex(int index) {
    if (index >= tabIds.length) {
      return;
    }
    highlightIcon(index);
    // When index equals selectedIndex nothing is reset, yet the listener below still receives that
    // index as both old and new.
    if (selectedIndex != index) {
      resetIcon(selectedIndex);
    }

    if (listener != null) {
      listener.onPositionChanged(selectedIndex, index);
    }
    selectedIndex = index;
    requestLayout();
    invalidate();
  }

  private void initViews(Context context) {
    titles = getResources().getStringArray(R.array.titles);
    items = new ArrayList<>(titles.length);
    for (int i = 0; i < titles.length; i++) {
      View view = LayoutInflater.from(context).inflate(R.layout.nav_item, this, false);
      ImageView icon = view.findViewById(R.id.icon);
      TextView title = view.findViewById(R.id.title);
      if (i == selectedIndex) {
        icon.setImageResource(selectedIconResIds[i]);
        icon.setVisibility(VISIBLE);
      } else {
        icon.setImageResource(iconResIds[i]);
        title.setVisibility(INVISIBLE);
      }
      title.setText(titles[i]);
      items.add(view);
      addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT));
      view.setId(tabIds[i]);
      view.setTag(i);
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          int tag = (Integer) v.getTag();
          if (tag != -1 && tag != selectedIndex && !animating) {
            moveSelection(tag);
          }
        }
      });
    }
    setPadding(0, verticalPadding, 0, verticalPadding);
    setOrientation(HORIZONTAL);
    itemBounds = new ArrayList<>(titles.length);
    for (int i = 0; i < titles.length; i++) {
      itemBounds.add(new RectF());
    }
    indicatorRect = new RectF();
    // Starts at -1 on every side until dispatchDraw first copies the drawn indicator into it.
    lastIndicatorRect = new RectF(-1, -1, -1, -1);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(getResources().getColor(R.color.colorBackNew));
  }

  /**
   * Returns the first tab whose last laid-out bounds contain the point, or -1 when it lies outside
   * all of them.
   */
  private int indexAt(PointF point) {
    for (int i = 0; i < itemBounds.size(); i++) {
      RectF rectF = itemBounds.get(i);
      if (rectF.contains(point.x, point.y)) {
        return i;
      }
    }
    return -1;
  }


  private void animateIndicator(final int fromIndex, final int toIndex) {
    RectF fromRect = itemBounds.get(fromIndex);
    RectF toRect = itemBounds.get(toIndex);
    // Width and height come from the starting tab, so the indicator keeps that size while sliding
    // until the next layout resizes it.
    final float width = fromRect.right - fromRect.left;
    final float height = fromRect.bottom - fromRect.top;
    // Only the left edge is animated, from the old tab's left to the new tab's left, while the top
    // stays at getPaddingTop.
    indicatorAnimator = ValueAnimator.ofFloat(fromRect.left, toRect.left);
    indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        indicatorRect.set(value, getPaddingTop(), value + width,
            getPaddingTop() + height);
        invalidate();
      }
    });
    indicatorAnimator.setInterpolator(new OvershootInterpolator());
    indicatorAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (listener != null) {
          listener.onPositionChanged(fromIndex, toIndex);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animating = false;
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
      }

      @Override
      public void onAnimationResume(Animator animation) {
        super.onAnimationResume(animation);
      }

      @Override
      public void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
      }
    });
    indicatorAnimator.setDuration(350);
    indicatorAnimator.start();
    animating = true;
  }


  public void selectWhenAttached(final int index) {
    if (!attached) {
      pendingSelection = new Runnable() {
        @Override
        public void run() {
          moveSelection(index);
        }
      };
    } else {
      moveSelection(index);
    }
  }
}
