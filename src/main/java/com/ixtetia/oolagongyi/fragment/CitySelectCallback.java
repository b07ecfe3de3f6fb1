/*
 * Turns a city picked by hand, after locating has failed, into the same result as a successful
 * fix; province choices do nothing.
 */
package com.ixtetia.oolagongyi.fragment;

import com.ixtetia.oolagongyi.city.CitySelectorActivity;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.tencent.map.geolocation.TencentLocation;

class CitySelectCallback implements CitySelectorActivity.CitySelectListener
{

    final LocationFailTask task;

    CitySelectCallback(LocationFailTask task)
    {
        this.task = task;
    }

    @Override
    public void onCitySelected(String cityName, String cityCode)
    {
        LocationHelper.setCity(cityName, cityCode);
        // The city is stored first, then the helper's current location is handed to the failed
        // request's own callback, so its onSuccess posts the city-change event.
        task.callback.onSuccess((TencentLocation) LocationHelper.getInstance().getCurrentLocation());
    }

    @Override
    public void onProvinceSelected(String provinceName, String provinceCode)
    {
    }
}
