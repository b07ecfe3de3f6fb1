// Stand-in for the Baidu Map / Location SDK, not the real SDK: no map tiles, no location service,
// no search server; callbacks answer plainly (no fix, nothing found, or what the inputs give).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** An address turned into a point; the stand-in finds none. */
public class GeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;

    GeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error);
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
