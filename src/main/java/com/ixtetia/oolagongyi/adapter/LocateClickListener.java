/*
 * Starts a location request when the locate row's reset button is tapped. It marks that row as
 * locating (state 1), redraws it at the remembered position, and hands a LocateCallback to
 * LocationHelper to finish the job.
 */
package com.ixtetia.oolagongyi.adapter;

import android.view.View;

import com.ixtetia.oolagongyi.core.LocationHelper;

class LocateClickListener implements View.OnClickListener {

    final LocationSelectorCitiesAdapter adapter;
    final int position;

    LocateClickListener(LocationSelectorCitiesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.locateState = 1;
        adapter.notifyItemChanged(position);
        LocationHelper.locate(adapter.activity, new LocateCallback(this));
    }

}
