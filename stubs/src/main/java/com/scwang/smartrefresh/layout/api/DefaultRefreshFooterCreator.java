// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Builds the footer of every layout that was given none. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
