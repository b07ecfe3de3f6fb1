/*
 * Callback interface carrying a position and an integer offset.
 */
package com.ixtetia.oolagongyi.comm.view.banner;

public interface OnPositionChangedListener {
    void onPositionChanged(int position,int offset);
}
