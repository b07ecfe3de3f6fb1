/*
 * Wraps a root ViewGroup and gives subclasses its Context and typed lookups of child views by id.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public abstract class ViewHolder2 {
    private ViewGroup root;

    public ViewHolder2(ViewGroup root) {
        this.root = root;
    }

    protected Context getContext() {
        return root.getContext();
    }

    @Nullable
    protected final <T extends View> T findView(@IdRes int id) {
        return root.findViewById(id);
    }
}
