/*
 * Bus event carrying one boolean enabled state, set once at construction and read through
 * getEnabled.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class EnabledEvent implements EventBusCompat.BusEvent {

    private boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
