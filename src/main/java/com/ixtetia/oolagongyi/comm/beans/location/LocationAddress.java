/*
 * Holds one picked place as a mutable bean, with latitude and longitude kept as Strings, unlike
 * the doubles in LocationLatLng. adCode and adInfo are stored independently: setting one never
 * updates the other, so the code from adInfo's getCode3 can differ from getAdCode.
 */
package com.ixtetia.oolagongyi.comm.beans.location;

import java.io.Serializable;

/**
 * A place picked on the map, handed back to the address form.
 */
public class LocationAddress implements Serializable {
    private String lat;
    private String lng;
    private String address;
    private String landmarkBuilding;
    private String adCode;
    private AreaAdInfo adInfo;

    public LocationAddress() {
    }

    /**
     * Sets five fields; adInfo is not a parameter and stays null until setAdInfo is called.
     */
    public LocationAddress(String lat, String lng, String address, String landmarkBuilding, String adCode) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.landmarkBuilding = landmarkBuilding;
        this.adCode = adCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmarkBuilding() {
        return landmarkBuilding;
    }

    public void setLandmarkBuilding(String landmarkBuilding) {
        this.landmarkBuilding = landmarkBuilding;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public AreaAdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Stores the reference as given, so later changes to that AreaAdInfo show through getAdInfo.
     */
    public void setAdInfo(AreaAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
