/*
 * Holds one shared mutable integer counter in a static field, starting at zero.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsConfig;

public class Counter{

    public static int count = 0;

}
