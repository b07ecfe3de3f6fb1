/*
 * Holds one shared integer constant, defaultValue, set to three.
 */
package com.ixtetia.oolagongyi.links;

public final class Constants {
    public static final int defaultValue = 3;
}
