/*
 * Bus event with an explicit empty constructor and no stored data.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class LogoutEvent implements EventBusCompat.BusEvent {
    public LogoutEvent() {
    }
}
