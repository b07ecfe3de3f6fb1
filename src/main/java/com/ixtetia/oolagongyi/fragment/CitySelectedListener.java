/*
 * Handles the city picker's result: a picked city is stored and then reported as a successful
 * location, while dismissing the picker changes nothing.
 */
package com.ixtetia.oolagongyi.fragment;

import com.ixtetia.oolagongyi.city.CitySelectorActivity;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.tencent.map.geolocation.TencentLocation;

final class CitySelectedListener implements CitySelectorActivity.CitySelectListener {
    final LocationFailRunnable runnable;
    CitySelectedListener(LocationFailRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCitySelected(String cityCode, String cityName) {
        LocationHelper.setCity(cityCode, cityName);
        // Runs after setCity so the stored city is in place before the success path posts its
        // CityChangedEvent.
        runnable.adapter.onLocationSuccess((TencentLocation) LocationHelper.getLocation().get());
    }

    @Override
    public void onCityDismissed(String initCityCode, String initCityName) {

    }
}
