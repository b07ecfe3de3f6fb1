/*
 * Declares an empty marker interface, with no methods, for other types to implement.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsConfig;

public interface StateMarker {

}
