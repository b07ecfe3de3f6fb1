/*
 * ViewPager whose pages are CustomViewFlipperFragment views and which keeps each page's shown
 * state in step with what the user sees. When a page is selected, the previous page is hidden and
 * the new one shown. Host activity pause and resume toggle the current page, and setCustomAdapter
 * shows the current page at once if the activity is already resumed. The adapter keeps pages in an
 * array, either filled up front or filled lazily by a factory.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.ui.ViewPagerCompat;

public class CustomViewFlipper extends ViewPagerCompat {

    /**
     * Adapter whose items are the page views themselves, so isViewFromObject compares by identity.
     */
    public static class CustomPagerAdapter extends PagerAdapter {
        private CustomViewFlipperFragment[] fragments;
        private Converter<Integer, CustomViewFlipperFragment> fragmentFactory;

        public CustomViewFlipperFragment[] getFragments() {
            return fragments;
        }

        public CustomPagerAdapter(CustomViewFlipperFragment[] fragments) {
            this.fragments = fragments;
        }

        /**
         * Slots start empty and instantiateItem fills them from the factory. With the array
         * constructor the factory stays null, so every slot must already hold a fragment.
         */
        public CustomPagerAdapter(int size, Converter<Integer, CustomViewFlipperFragment> factory) {
            this(new CustomViewFlipperFragment[size]);
            fragmentFactory = factory;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CustomViewFlipperFragment fragment = fragments[position];
            if (fragment == null) {
                fragment = fragments[position] = fragmentFactory.convert(position);
            }
            container.addView(fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is removed but stays in the array, so a later instantiateItem reuses the
            // same fragment and its state.
            container.removeView(fragments[position]);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    private CustomPagerAdapter pagerAdapter;

    private void setupListeners() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at -1 so the first selection only shows a page. Example: select 0 shows page
            // 0; select 2 then hides page 0 (setShown(false), onPageHidden) and shows page 2.
            int lastPosition = -1;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (lastPosition > -1) {
                    CustomViewFlipperFragment fragment = pagerAdapter.getFragments()[lastPosition];
                    fragment.setShown(false);
                    fragment.onPageHidden();
                }
                lastPosition = position;
                pagerAdapter.getFragments()[lastPosition].setShown(true);
            }
        });
        if (getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().addObserver(new GenericLifecycleObserver() {

                // When an observer is added, the lifecycle replays events up to the current state;
                // the first event delivered is dropped here.
                private boolean skipInitial = true;
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (skipInitial) {
                        skipInitial = false;
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // On resume the current slot is checked for null, since it may not have
                        // been instantiated yet.
                        if (pagerAdapter != null && pagerAdapter.getFragments()[getCurrentItem()] != null)
                            pagerAdapter.getFragments()[getCurrentItem()].setShown(true);
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        if (pagerAdapter != null)
                            pagerAdapter.getFragments()[getCurrentItem()].setShown(false);
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * A null adapter is accepted. The observer only reacts to later resume events, so when the
     * activity is already resumed the current page is marked shown here; its slot may still be
     * empty, hence the null check.
     */
    public void setCustomAdapter(@Nullable CustomPagerAdapter adapter) {
        pagerAdapter = adapter;
        super.setAdapter(pagerAdapter);
        if (pagerAdapter != null && pagerAdapter.getCount() > 0
                && getContext() instanceof AppCompatActivity
                && ((AppCompatActivity) getContext()).getLifecycle().getCurrentState()
                        .isAtLeast(Lifecycle.State.RESUMED)) {
            CustomViewFlipperFragment current = pagerAdapter.getFragments()[getCurrentItem()];
            if (current != null)
                current.setShown(true);
        }
    }

    public CustomViewFlipper(Context context) {
        super(context);
        setupListeners();
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }
}
