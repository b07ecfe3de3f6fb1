/*
 * A scrolling-view behavior for a CoordinatorLayout child that depends on an app bar. Whenever the
 * dependency changes, it sets the child's height to the parent's height minus the dependency's
 * height, then lets the base behavior apply its usual handling.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class KeepWithinParentBoundsScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {

    public KeepWithinParentBoundsScrollingBehavior() {}

    public KeepWithinParentBoundsScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int parentHeight = parent.getHeight();
        int totalDyRate = dependency.getHeight();
        // A 2000px parent with a 600px dependency gives the child a height of 1400px.
        int dy = parentHeight - totalDyRate;
        clp.height = dy;
        child.setLayoutParams(clp);

        // The height is set before the base behavior runs, so the base class works with the new
        // height.
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
