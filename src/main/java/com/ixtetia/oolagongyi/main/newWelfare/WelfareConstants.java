/*
 * Holds a single private int constant equal to five.
 */
package com.ixtetia.oolagongyi.main.newWelfare;

public final class WelfareConstants {

    private static final int MAX_ITEMS = 5;
}
