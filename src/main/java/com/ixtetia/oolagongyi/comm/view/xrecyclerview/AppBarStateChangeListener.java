package com.ixtetia.oolagongyi.comm.view.xrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Maps raw offsets to three states and calls onStateChanged only on a transition, not on every
 * offset.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means a first mid-range offset reports nothing, while a first offset of 0
     * reports EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * Notifies about the current state. Be aware that this method will get called only on state
     * change.
     *
     * @param appBarLayout the AppBarLayout that triggered this listener.
     * @param state        Current state. Guaranteed to be non-null.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
