/*
 * Adapts location results for the page. A success is broadcast as a CityChangedEvent. A failure
 * with no stored app_home city creates a LocationFailRunnable that prompts for a city, either at
 * once if the fragment is shown or later from the fragment's onShow through pendingLocationTask.
 */
package com.ixtetia.oolagongyi.fragment;

import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.recycler.RecyclerOrderView;
import com.tencent.map.geolocation.TencentLocation;

final class LocationCallbackAdapter implements LocationHelper.LocationResultListener {
    final MainRecycleFragment fragment;
    LocationCallbackAdapter(MainRecycleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLocationSuccess(TencentLocation location) {
        // The city code goes through formatCityCode before posting, so subscribers receive the
        // formatted code together with the city name.
        EventBus.post(new CityChangedEvent(LocationHelper.formatCityCode(location.getCityCode()), location.getCity()));
    }

    @Override
    public void onLocationFail(String msg) {
        if (null == LocationHelper.getCity(RecyclerOrderView.MODE.app_home)) {
            fragment.pendingLocationTask = new LocationFailRunnable(this);
            if (fragment.isShown() && fragment.pendingLocationTask != null) {
                fragment.pendingLocationTask.run();
                fragment.pendingLocationTask = null;
            }
        }
    }
}
