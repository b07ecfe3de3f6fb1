/*
 * Shows the location-failed dialog only while the fragment is shown, and routes the dialog's city
 * choice back to the same adapter through CitySelectedListener.
 */
package com.ixtetia.oolagongyi.fragment;

import com.ixtetia.oolagongyi.util.TipDialogUtils;

final class LocationFailRunnable implements Runnable {
    final LocationCallbackAdapter adapter;
    LocationFailRunnable(LocationCallbackAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void run() {
        if (adapter.fragment.isShown())
            new TipDialogUtils(adapter.fragment.getContext()).showOnLocationFail(new CitySelectedListener(this));
    }
}
