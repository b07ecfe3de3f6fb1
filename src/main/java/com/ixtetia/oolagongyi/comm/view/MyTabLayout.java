/*
 * Builds tabs from a list of labels and reports a selection to one OnTabPositionListener only when
 * the selected index differs from the one last recorded. It also creates a CompositeDisposable on
 * first use for subclasses to fill. That container is disposed and dropped when the view leaves
 * the window, so a later getCompositeDisposable call starts a fresh one.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

@SuppressWarnings("unused")
public class MyTabLayout extends TabLayout {

    /**
     * Index last recorded as selected. It starts at 0, so a first selection of tab 0 is treated as
     * no change and is not reported.
     */
    private volatile int selectedPosition;
    private OnTabPositionListener tabListener;
    private CompositeDisposable compositeDisposable;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on first use. After clearDisposables sets it to null, the next call builds a new
     * container instead of returning the disposed one.
     */
    protected CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearDisposables();
    }

    public void setOnTabSelectedListener(OnTabPositionListener listener) {
        this.tabListener = listener;
    }

    public void setTabData(String... tabs) {
        for (int i = 0; i < tabs.length; i++) {
            Tab tab = newTab();
            addTab(tab.setText(tabs[i]));
            tab.view.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

            addOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    int selectPosition = tab.getPosition();
                    // Comparing against the stored index keeps a repeat selection of the same
                    // position from being forwarded. The stored index is updated even when no
                    // listener is set, so a listener added later is measured against the current
                    // tab.
                    if (selectedPosition != selectPosition && tabListener != null) {
                        tabListener.onPositionSelected(selectPosition);
                    }
                    selectedPosition = selectPosition;
                }

                @Override
                public void onTabUnselected(Tab tab) {

                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            });
        }
    }

    protected void clearDisposables() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    public interface OnTabPositionListener {
        void onPositionSelected(int position);
    }

}
