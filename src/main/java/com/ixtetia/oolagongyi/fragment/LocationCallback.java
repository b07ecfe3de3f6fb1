/*
 * Receives the result of a location request started by MainHomeFragment. A success posts a
 * CityChangedEvent built from the formatted city code and the city name. A failure with no stored
 * app_home location creates a LocationFailTask in the fragment's pendingTask.
 */
package com.ixtetia.oolagongyi.fragment;

import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.recycler.RecyclerOrderView;
import com.tencent.map.geolocation.TencentLocation;

class LocationCallback implements LocationHelper.LocationResultListener
{
    final MainHomeFragment fragment;

    LocationCallback(MainHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TencentLocation location)
    {
        EventBus.post(new CityChangedEvent(LocationHelper.formatCityCode(location.getCityCode()), location.getCity()));
    }

    @Override
    public void onFail(String error)
    {
        if (LocationHelper.getLocation(RecyclerOrderView.MODE.app_home) == null)
        {
            // The task is stored before the visibility check. If the fragment is hidden now,
            // onResume runs and clears it later; otherwise it runs here at once.
            fragment.pendingTask = new LocationFailTask(this);
            if (fragment.isShown() && fragment.pendingTask != null)
            {
                fragment.pendingTask.run();
                fragment.pendingTask = null;
            }
        }
    }
}
