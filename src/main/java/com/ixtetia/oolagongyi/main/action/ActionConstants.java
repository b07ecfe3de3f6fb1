/*
 * Holds a page size constant of 10 that is private to this class.
 */
package com.ixtetia.oolagongyi.main.action;

public final class ActionConstants {
    private static final int PAGE_SIZE = 10;
}
