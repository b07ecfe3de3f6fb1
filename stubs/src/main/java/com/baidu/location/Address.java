// Stand-in for the Baidu Map / Location SDK, not the real SDK: no map tiles, no location service,
// no search server; callbacks answer plainly (no fix, nothing found, or what the inputs give).
package com.baidu.location;

/** The address parts of a fix; all null when there is none. */
public class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String adcode;
    public final String address;

    Address() {
        country = province = city = district = street = adcode = address = null;
    }
}
