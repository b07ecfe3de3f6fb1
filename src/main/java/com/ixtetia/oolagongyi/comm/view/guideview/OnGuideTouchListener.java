/*
 * Callback fired by GuideView when a touch on the overlay lifts or is cancelled.
 */
package com.ixtetia.oolagongyi.comm.view.guideview;

import android.view.View;

public interface OnGuideTouchListener {
    void onGuideTouch(View v);
}
