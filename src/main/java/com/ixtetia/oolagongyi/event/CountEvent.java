/*
 * Bus event carrying one int count, fixed at construction because there is no setter.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class CountEvent implements EventBusCompat.BusEvent {

    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
