// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers in onInitialized: their way back to the layout. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
