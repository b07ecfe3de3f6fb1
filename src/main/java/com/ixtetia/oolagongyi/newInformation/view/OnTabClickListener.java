/*
 * Callback for a tab tap, receiving the tapped view and tab index.
 */
package com.ixtetia.oolagongyi.newInformation.view;

import android.view.View;

public interface OnTabClickListener {
    void onTabClick(View view, int pos);
}
