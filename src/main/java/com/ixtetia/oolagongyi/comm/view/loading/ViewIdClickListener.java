/*
 * Callback receiving a clicked view together with its id, used by WebLoadingView.
 */
package com.ixtetia.oolagongyi.comm.view.loading;

import android.view.View;

public interface ViewIdClickListener {

    void onViewClick(View view, int vId);
}
