/*
 * Holds one private long constant with the value 10, visible only inside this class.
 */
package com.ixtetia.oolagongyi.project.new1.view;

public final class ViewTimeoutConstants {
    private static final long TIMEOUT_MS = 10L;
}
