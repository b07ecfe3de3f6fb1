/*
 * Base presenter bound to a ViewGroup container: attach stores the container and runs initView and
 * then bindView once for each new container, and the helpers read from that container.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

public abstract class ViewGroupPresenter<T extends ViewGroup> implements ViewLifecycle<T> {
    private T container;

    public T getContainer() {
        return container;
    }

    @Override
    public final void attach(T container) {
        // Attaching the same container again does nothing, so views are not set up twice.
        // getContext and findView need attach first, since container starts null.
        if (this.container == container) {
            return;
        }
        this.container = container;
        initView(container);
        bindView(container);
    }

    protected Context getContext() {
        return container.getContext();
    }

    protected <F extends View> F findView(@IdRes int id) {
        return container.findViewById(id);
    }

    protected abstract void initView(T container);

    protected abstract void bindView(T container);
}
