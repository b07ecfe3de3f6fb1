/*
 * Bus event holding one boolean flag, set in the constructor and never changed afterward.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class FlagEvent implements EventBusCompat.BusEvent {

    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
