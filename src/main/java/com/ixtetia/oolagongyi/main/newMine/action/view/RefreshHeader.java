/*
 * Callbacks for a pull-to-refresh header: create its view, then receive drag progress, state
 * changes, release and reset.
 */
package com.ixtetia.oolagongyi.main.newMine.action.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface RefreshHeader {

    @NonNull
    View createView(ViewGroup parent);

    /**
     * Receives the current pull height and its percentage, along with the view from createView.
     */
    void onMove(float height,float percent,View view);

    void onStateChanged(int state,View view);

    void onRelease(View view);

    void onReset(View view);
}
