/*
 * Base for the order-form sections: it holds the shared data source, processing data and context
 * and keeps the root view only weakly. bindView stores the root and then calls initViews before
 * setupViews, so subclasses can look views up through findView.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.content.Context;
import android.view.View;

import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;

import java.lang.ref.WeakReference;

/**
 * 各板块的基类，通过弱引用持有根视图
 */
public abstract class RecyclerSectionBase {

    RecycleDataSource lifecycle;
    RecycleProcessingData processingData;

    Context context;

    /**
     * Weak, so the root can be collected while the section still exists; findView then returns
     * null.
     */
    private WeakReference<View> viewRef;

    public RecyclerSectionBase(RecycleDataSource lifecycle, RecycleProcessingData recyclerFindView, Context context) {

        this.lifecycle = lifecycle;
        this.processingData = recyclerFindView;

        this.context = context;
    }

    public void bindView(View root) {
        viewRef = new WeakReference<>(root);

        initViews();

        setupViews();
    }

    /**
     * A second call finds lifecycle already null and only clears the reference again.
     */
    public void release() {
        if (viewRef != null) {
            viewRef.clear();
        }

        if (lifecycle != null) {
            lifecycle.onDestroy();
            lifecycle = null;
        }
    }

    abstract void initViews();

    abstract void setupViews();

    /**
     * Must follow bindView, since viewRef is null before it.
     */
    public <T extends View> T findView(int resId) {
        if (viewRef.get() == null) {
            return null;
        }

        return viewRef.get().findViewById(resId);
    }

}
