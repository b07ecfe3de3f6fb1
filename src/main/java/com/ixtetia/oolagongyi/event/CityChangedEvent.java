package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

/**
 * The current city was located or picked. Both values are null when locating failed.
 */
public class CityChangedEvent implements EventBusCompat.BusEvent {

    private final String cityCode;
    private final String cityName;

    public CityChangedEvent(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
