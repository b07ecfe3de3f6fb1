/*
 * Bus event carrying one int index, which the setter can overwrite after the event is built.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class IndexEvent implements EventBusCompat.BusEvent {

    private int index;

    public IndexEvent(int index) {
        this.index = index;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
