/*
 * Carries the picked city's code and name as an immutable pair of Strings, stored as passed with
 * no check that the two match.
 */
package com.ixtetia.oolagongyi.comm.event;

/**
 * A city was picked.
 */
public class SelectCityEvent {

    private final String cityCode;
    private final String cityName;

    public SelectCityEvent(String cityCode, String cityName) {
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
