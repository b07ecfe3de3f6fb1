/*
 * FrameLayout that shows one CustomViewFlipperFragment at a time and keeps only the current page
 * as a child. Switching pages adds the new page, makes it visible, hides and removes the old one,
 * then notifies the listeners in the order they were added. The first listener, added in the
 * constructor, tracks shown and hidden state through lastPosition, and a lifecycle observer
 * toggles the current page on pause and resume. FragmentHolder builds each page lazily from a
 * getter for its position and caches it.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Vector;

public class CustomViewFlipper2 extends FrameLayout {

    /**
     * Null until setCustomAdapter; setCurrentItem needs it set.
     */
    private FragmentHolder adapter;
    private int currentItem = -1;
    /**
     * Page last shown by the internal listener; -1 when none. Reset with the adapter.
     */
    private int lastPosition = -1;
    /**
     * Listeners run in the order added; the internal one comes from the constructor, so it runs
     * before any external listener.
     */
    private Vector<OnPageChangeListener> listeners = new Vector<>();

    public static class FragmentHolder {

        private CustomViewFlipperFragment[] fragments;
        private Getter<CustomViewFlipperFragment>[] factories;

        /**
         * The number of getters fixes the page count; each slot is filled on first use.
         */
        public FragmentHolder(Getter<CustomViewFlipperFragment>... factories) {
            fragments = new CustomViewFlipperFragment[factories.length];
            this.factories = factories;
        }

        /**
         * Creates a page once, full width and wrap-content height (FrameLayout's LayoutParams
         * through inheritance), then returns the cached page, so it keeps its state across
         * switches.
         */
        private CustomViewFlipperFragment getOrCreateFragment(int position) {
            if (fragments[position] == null) {
                fragments[position] = factories[position].get();
                fragments[position].setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return fragments[position];
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener)
    {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        if (position == currentItem)
            return;
        // Only positions below the page count are handled; larger ones leave the state unchanged.
        if (position < adapter.fragments.length) {
            if (indexOfChild(adapter.getOrCreateFragment(position)) < 0)
                addView(adapter.getOrCreateFragment(position));
            adapter.getOrCreateFragment(position).setVisibility(View.VISIBLE);
            // The old page is hidden and detached but stays cached in the holder, so it can be
            // added back later.
            if (currentItem >= 0 && currentItem != position) {
                adapter.getOrCreateFragment(currentItem).setVisibility(View.GONE);
                if (indexOfChild(adapter.fragments[currentItem]) >= 0)
                    removeView(adapter.fragments[currentItem]);
            }
            // Set before the listeners run, so getCurrentItem inside a listener returns the new
            // page. Example: from page 0, selecting 1 adds page 1, removes page 0, then the
            // internal listener hides page 0 and shows page 1.
            currentItem = position;
            for (OnPageChangeListener listener : listeners)
                listener.onPageSelected(currentItem);
        }
    }

    public void setCustomAdapter(@NonNull FragmentHolder adapter) {
        // The old page is marked not shown and removed directly, without onPageHidden; then both
        // indices reset so page 0 of the new holder is selected through a full listener pass.
        if (this.adapter != null && currentItem >= 0 && this.adapter.fragments[currentItem] != null) {
            this.adapter.fragments[currentItem].setShown(false);
            this.adapter.fragments[currentItem].setVisibility(View.GONE);
            removeView(this.adapter.fragments[currentItem]);
        }
        currentItem = -1;
        lastPosition = -1;
        this.adapter = adapter;
        if (adapter != null && adapter.factories.length > 0)
            setCurrentItem(0);
    }

    public void selectPage(int position, boolean sysScroll) {
        setCurrentItem(position);
    }

    private void setupListeners() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Uses the field lastPosition, which setCustomAdapter resets, so after an adapter
                // swap the old holder's page index is not applied to the new holder.
                if (lastPosition > -1) {
                    CustomViewFlipperFragment fragment = adapter.getOrCreateFragment(lastPosition);
                    fragment.setShown(false);
                    fragment.onPageHidden();
                }
                lastPosition = position;
                adapter.getOrCreateFragment(lastPosition).setShown(true);
            }
        });
        if (getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().addObserver(new GenericLifecycleObserver() {

                // The first event replayed when the observer is added is dropped; later resume and
                // pause events toggle the current page.
                private boolean skipInitial = true;
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (skipInitial) {
                        skipInitial = false;
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (adapter != null)
                            adapter.getOrCreateFragment(getCurrentItem()).setShown(true);
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        if (adapter != null)
                            adapter.getOrCreateFragment(getCurrentItem()).setShown(false);
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removes itself on destroy so the finished activity's lifecycle stops
                        // calling this observer.
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public CustomViewFlipper2(Context context) {
        super(context);
        setupListeners();
    }

    public CustomViewFlipper2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }
}
