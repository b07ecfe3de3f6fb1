/*
 * Receives the result of a location request started from the city list's locate row and writes it
 * back into the owning adapter's package-private fields. It then redraws only that row. On success
 * it also notifies the adapter's listener and hook; on failure it closes the activity's loading
 * indicator.
 */
package com.ixtetia.oolagongyi.adapter;

import com.baidu.location.BDLocation;
import com.ixtetia.oolagongyi.core.LocationHelper;

class LocateCallback implements LocationHelper.LocationCallback {

    final LocateClickListener clickListener;

    LocateCallback(LocateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLocate(BDLocation bdLocation) {
        // The district code from the fix is converted into the adapter's city-code format. The
        // listener call below reads these two fields back, so they must be set first.
        clickListener.adapter.currentCityCode = LocationHelper.toCityCode(bdLocation.getAdCode());
        clickListener.adapter.currentCityName = bdLocation.getCity();
        clickListener.adapter.locateState = 2;
        clickListener.adapter.notifyItemChanged(clickListener.position);
        if (clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onCurrentCityChosen(clickListener.adapter.currentCityCode,
                clickListener.adapter.currentCityName);
        }
        // The hook runs after the listener. The base adapter's version is empty, so only
        // subclasses act here.
        clickListener.adapter.onCitySelected(clickListener.adapter.currentCityCode, clickListener.adapter.currentCityName);
    }

    @Override
    public void onError(String msg) {
        clickListener.adapter.locateState = -2;
        clickListener.adapter.notifyItemChanged(clickListener.position);
        // Only the failure path closes the host activity's loading indicator; the success path
        // leaves it as it is.
        clickListener.adapter.activity.getLoadingHelper().dismiss();
    }



}
