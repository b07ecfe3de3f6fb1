/*
 * Contract for a find layout that exposes a root view and a separate content view, both declared
 * non-null.
 */
package com.ixtetia.oolagongyi.main.find;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface FindLayout {

    @NotNull
    View getRootView();

    @NotNull
    View getContentView();
}
