/*
 * Wires a ViewPager's page-change callbacks through a PageScrollDispatcher. The dispatcher turns
 * raw scroll positions into a target page, the page being left and the progress between them, and
 * passes those to a PageChangeListener. bindBanner uses this path to make a NewBannerView's pager
 * height follow its images. While the user drags, the height moves between the two pages'
 * ImageBean heights, and the same height is applied to the image views inside both pages. Each
 * bind call creates its own dispatcher and adds another listener to the pager, so binding the same
 * pager twice leaves two listeners running.
 */
package com.ixtetia.oolagongyi.newInformation.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.ui.NewBannerView;

import java.util.List;

/**
 * ViewPager 的事件处理 封装类
 */
public class BannerBinder {
    /**
     * 绑定viewpager
     */
    public static void bindPager(@NonNull final ViewPager pager,
                                 PageChangeListener listener) {
        // A fresh dispatcher per call keeps its own last-position state, so scroll direction is
        // tracked separately for each binding.
        final PageScrollDispatcher dispatcher = new PageScrollDispatcher();
        dispatcher.setOnPageScrollListener(listener);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                dispatcher.dispatchScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dispatcher.dispatchScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                dispatcher.dispatchPageSelected(position);
            }
        });
    }

    /**
     * 绑定banner
     */
    public static void bindBanner(final NewBannerView banner, final SparseArray<ImageBean> imageBeans) {
        // Without a banner or height data there is nothing to size, so no listener is attached at
        // all.
        if (banner == null || imageBeans == null) {
            return;
        }

        // Here position is the page being scrolled towards, next_pos is the page being left, and
        // percent is the progress towards position, in the order PageScrollDispatcher passes them.
        bindPager(banner.getViewPager(), new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, int next_pos, float percent) {
                int bannerPosition = position;
                // Edge positions wrap to the other end: with 5 children, position 0 becomes 5 and
                // position 6 becomes 1. imageBeans is keyed from 0, hence the minus one below.
                if (bannerPosition == 0) {
                    bannerPosition = banner.getViewPagerChildCount();
                } else if (bannerPosition == (banner.getViewPagerChildCount() + 1)) {
                    bannerPosition = 1;
                }

                ImageBean curr = imageBeans.get(bannerPosition - 1);
                ImageBean next = imageBeans.get(next_pos - 1);
                // SparseArray.get returns null for a missing key, so a page without height data
                // leaves the height untouched.
                if (curr == null || next == null) {
                    return;
                }
                int curr_height = curr.getImgHeight();
                int next_height = next.getImgHeight();
                float distance = curr_height - next_height;
                // At percent 0 this gives the left page's height and at 1 the target's height. For
                // example, curr 400, next 300 and percent 0.25 give 300 + 100 × 0.25 = 325.
                int dynamicHeight = (int) (next_height + distance * 1.0f * percent);
                banner.setViewPagerDynamicHeight(dynamicHeight);
                List<View> viewList = banner.getViewList();

                try {
                    View currentView = null;
                    View nextView = null;
                    if (viewList != null) {
                        // viewList is indexed with the raw pager positions, not the wrapped ones.
                        // An index out of range is caught below and only printed, so scrolling
                        // continues.
                        View childView = viewList.get(position);
                        if (childView != null) {
                            currentView = childView.findViewById(R.id.image);
                        }
                        View nextChildView = viewList.get(next_pos);
                        if (nextChildView != null) {
                            nextView = nextChildView.findViewById(R.id.image);
                        }

                    }
                    if (currentView != null) {
                        ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
                        if (layoutParams != null)
                            layoutParams.height = dynamicHeight;
                        currentView.setLayoutParams(layoutParams);
                    }
                    if (nextView != null) {
                        ViewGroup.LayoutParams layoutParams = nextView.getLayoutParams();
                        if (layoutParams != null)
                            layoutParams.height = dynamicHeight;
                        nextView.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Selection and state changes need no work for height tracking.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
