/*
 * Stateless bus event type with only an empty constructor.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class ClearCacheEvent implements EventBusCompat.BusEvent {

    public ClearCacheEvent() {
    }
}
