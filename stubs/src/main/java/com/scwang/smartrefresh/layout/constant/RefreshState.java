// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.constant;

/** The states SmartRefreshLayout passes through; headers and footers hear each change. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    PullDownCanceled,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    PullUpCanceled,
    Loading,
    LoadFinish
}
