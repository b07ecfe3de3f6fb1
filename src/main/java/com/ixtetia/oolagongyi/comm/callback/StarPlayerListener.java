/*
 * Callback interface that receives the clicked View through onStarPlayerClick.
 */
package com.ixtetia.oolagongyi.comm.callback;

import android.view.View;

public interface StarPlayerListener {

    void onStarPlayerClick(View view);
}
