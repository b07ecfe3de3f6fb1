package com.ixtetia.oolagongyi.comm.view.xrecyclerview;

/**
 * What a pull-to-refresh list tells its header while the user drags and lets go.
 */
public interface PullRefreshCallback {

    void onMove(float delta);

    /**
     * @return true when the release starts a refresh
     */
    boolean onRelease();

    void onRefresh();
}
