/*
 * Holds three private string constants, each valued as the upper-case spelling of its field name.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door;

public final class DoorIntentKeys {
    private static final String cityRecycle = "CITY_RECYCLE";
    private static final String attrBean = "ATTR_BEAN";

    private static final String recycleProduct = "RECYCLE_PRODUCT";
}
