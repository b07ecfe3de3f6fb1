/*
 * Contract for a page indicator that follows a ViewPager by also acting as its page-change
 * listener, is bound through setViewPager with an optional start position, and forwards page
 * events to another listener.
 */
package com.ixtetia.oolagongyi.ui;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
        void setViewPager(ViewPager view);
        void setViewPager(ViewPager view, int initialPosition);
        void setCurrentPage(int item);
        void notifyDataSetChanged();
        void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
