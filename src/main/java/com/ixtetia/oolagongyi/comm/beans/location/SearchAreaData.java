package com.ixtetia.oolagongyi.comm.beans.location;

import java.io.Serializable;

/**
 * One place found by a map search.
 */
public class SearchAreaData implements Serializable {
    public String title;
    public String address;
    public LocationLatLng location;
    public AreaAdInfo adInfo;
}
