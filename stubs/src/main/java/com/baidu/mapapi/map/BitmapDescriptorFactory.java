// Stand-in for the Baidu Map / Location SDK, not the real SDK: no map tiles, no location service,
// no search server; callbacks answer plainly (no fix, nothing found, or what the inputs give).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
