/*
 * Bus event that holds no fields and takes no constructor arguments.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class DismissEvent implements EventBusCompat.BusEvent {

    public DismissEvent() {
    }
}
