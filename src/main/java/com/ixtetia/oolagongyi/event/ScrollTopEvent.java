/*
 * Fieldless bus event, built with an empty public constructor.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class ScrollTopEvent implements EventBusCompat.BusEvent {
    public ScrollTopEvent() {
    }
}
