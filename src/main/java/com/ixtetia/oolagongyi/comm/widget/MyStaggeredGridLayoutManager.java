/*
 * Keeps a staggered grid's item decoration insets current during simple item animations. It does
 * this by making the owning RecyclerView mark its decoration insets dirty before any layout pass
 * that will run simple animations, and right after such animations are requested. The hidden
 * RecyclerView method is looked up by reflection once and cached. If the lookup fails, a flag
 * stops further attempts and the class lays out exactly like its base class.
 */
package com.ixtetia.oolagongyi.comm.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用 RecyclerView#markItemDecorInsetsDirty，在执行简单动画前刷新 ItemDecoration 的 insets
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * The receiver of the reflective call is this instance, passed in at construction rather than
     * taken from the attach callback.
     */
    private final RecyclerView recyclerView;
    /**
     * Stays null until the first onLayoutChildren, so a requestSimpleAnimationsInNextLayout before
     * that adds nothing to the base behaviour.
     */
    private Method itemDecorInsetsMethod = null;
    /**
     * Set once getDeclaredMethod throws, so later layout passes skip the lookup.
     */
    private boolean reflectionFailed = false;

    public MyStaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount, int orientation) {
        super(spanCount, orientation);
        this.recyclerView = recyclerView;
    }

    public MyStaggeredGridLayoutManager(RecyclerView recyclerView, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The lookup happens lazily on the first layout pass, not in a constructor.
        if (itemDecorInsetsMethod == null && !reflectionFailed) {
            try {
                itemDecorInsetsMethod =
                        RecyclerView.class.getDeclaredMethod("markItemDecorInsetsDirty");
                itemDecorInsetsMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                reflectionFailed = true;
            }
        }

        // Insets are dirtied only when this pass runs simple animations; invoke errors are printed
        // and layout still continues.
        if (itemDecorInsetsMethod != null && state.willRunSimpleAnimations()) {
            try {
                itemDecorInsetsMethod.invoke(recyclerView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The base layout runs after the dirtying so it measures children with freshly computed
        // decoration insets.
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout();
        // Unlike onLayoutChildren, there is no state check here; any request dirties the insets
        // when the method is available.
        if (itemDecorInsetsMethod != null) {
            try {
                itemDecorInsetsMethod.invoke(recyclerView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
