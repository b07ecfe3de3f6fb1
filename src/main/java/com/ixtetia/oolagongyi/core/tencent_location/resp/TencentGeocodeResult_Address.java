/*
 * Coordinates and address parts, with reliability and level held as longs that default to 0.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentGeocodeResult_Address {
    public TencentAreaLocation location;
    public TencentAddressComponent address_component;
    public long reliability;
    public long level;
}
