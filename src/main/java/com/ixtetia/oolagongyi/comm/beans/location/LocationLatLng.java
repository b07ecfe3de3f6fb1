package com.ixtetia.oolagongyi.comm.beans.location;

import java.io.Serializable;

/**
 * A point on the map.
 */
public class LocationLatLng implements Serializable {
    public double lat;
    public double lng;
}
