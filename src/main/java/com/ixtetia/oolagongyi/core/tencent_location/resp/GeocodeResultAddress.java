/*
 * Plain data holder exposing one public latitude/longitude field as a geocode result.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

import com.ixtetia.oolagongyi.comm.beans.location.LocationLatLng;

public class GeocodeResultAddress {

    public LocationLatLng location;
}
