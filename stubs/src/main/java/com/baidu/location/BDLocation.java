// Stand-in for the Baidu Map / Location SDK, not the real SDK: no map tiles, no location service,
// no search server; callbacks answer plainly (no fix, nothing found, or what the inputs give).
package com.baidu.location;

/**
 * A location result. The stand-in only ever gives the "no fix" one: locType TypeCriteriaException,
 * coordinates Double.MIN_VALUE (what the SDK reports without a fix), no address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address = new Address();

    BDLocation(int locType) {
        this.locType = locType;
        this.latitude = Double.MIN_VALUE;
        this.longitude = Double.MIN_VALUE;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public float getDirection() {
        return -1f;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getAdCode() {
        return address.adcode;
    }
}
