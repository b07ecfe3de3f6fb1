/*
 * Keeps a FrameLayout positioned offset pixels above a NestedScrollView in the same
 * CoordinatorLayout. layoutDependsOn installs the scroll listener on that scroll view,
 * onDependentViewChanged records the child in target and places it, and the listener then moves
 * target with every scroll, so it relies on target having been set there first.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.ixtetia.oolagongyi.R;

public class CustomScrollingViewBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
  public CustomScrollingViewBehavior() {
  }

  float offset;
  FrameLayout target;
  NestedScrollView.OnScrollChangeListener scrollListener;

  @Override
  public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull FrameLayout child,
      @NonNull View dependency) {
    if (dependency instanceof NestedScrollView) {
      ((NestedScrollView) dependency).setOnScrollChangeListener(scrollListener);
      return true;
    }

    return false;
  }

  @Override
  public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
      @NonNull FrameLayout child, @NonNull View dependency) {
    target = child;
    child.setY(dependency.getTop() - offset);
    return true;
  }


  public CustomScrollingViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Pixel size of dp_15 plus 47; if dp_15 resolves to 45 px, offset is 92 and the child sits 92
    // px above the scroll view's top.
    offset = context.getResources().getDimension(R.dimen.dp_15) + 47.0F;
    scrollListener = new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        // Moves with the content: at scrollY 200 the view sits at top - 200 - offset.
        target.setY(v.getTop() - scrollY - offset);
      }
    };
  }
}
