// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while pulling up to load more. */
public interface RefreshFooter extends RefreshInternal {
    /** Tells the footer whether all data is loaded; returns whether it shows that state. */
    boolean setNoMoreData(boolean noMoreData);
}
