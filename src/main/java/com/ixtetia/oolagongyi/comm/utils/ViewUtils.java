package com.ixtetia.oolagongyi.comm.utils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * View helpers shared by screens.
 */
public class ViewUtils {

    /**
     * Expands the app bar and resets its scroll offset, so the header shows from its top again.
     */
    public static void scrollAppBarToTop(AppBarLayout appBarLayout) {
        if (appBarLayout == null) {
            return;
        }
        if (appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
            }
        }
        appBarLayout.setExpanded(true, false);
    }
}
