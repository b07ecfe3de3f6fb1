/*
 * Holds a single flag that is read-only here, since no setter or constructor assigns it.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class BusinessInfo {
    private  boolean showReadPoint;

    public boolean isShowReadPoint() {
        return showReadPoint;
    }
}
