/*
 * Holds one mutable int, set at construction and replaceable later through setValue.
 */
package com.ixtetia.oolagongyi.comm.event;

public class CounterHolder {

    private int value;

    public CounterHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
