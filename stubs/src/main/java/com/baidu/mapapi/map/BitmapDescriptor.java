// Stand-in for the Baidu Map / Location SDK, not the real SDK: no map tiles, no location service,
// no search server; callbacks answer plainly (no fix, nothing found, or what the inputs give).
package com.baidu.mapapi.map;

/** A marker icon: the drawable resource it was made from. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
