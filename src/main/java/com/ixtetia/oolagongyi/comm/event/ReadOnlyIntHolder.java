/*
 * Holds an int fixed at construction; only a getter exposes it.
 */
package com.ixtetia.oolagongyi.comm.event;

public class ReadOnlyIntHolder {

    private int value;

    public ReadOnlyIntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
